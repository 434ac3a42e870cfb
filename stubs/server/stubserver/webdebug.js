/* Page-side debug script that the stub server hands out at /script (stand-in for the server's own; README).
   DebugFragment injects it into each page; it answers through the app's "Android" interface:
   getScript(json) with level "title" (the page title), "assistance" (completions for a path) or a console
   level (a command's result), and getHtml(html). */
(function () {
  if (window.__webdebug__) { return; }
  function reply(level, content) {
    window.Android.getScript(JSON.stringify({ level: level, content: content }));
  }
  window.__webdebug__ = {
    getTitle: function () { reply("title", document.title || ""); },
    getHtml: function () { window.Android.getHtml(document.documentElement.outerHTML); },
    getElementInfo: function (path) {
      var base = path.replace(/\.$/, "") || "window", obj, names = []; // the app sends the object's path, with or without its last dot
      try { obj = eval(base); } catch (e) { obj = null; }
      if (obj !== null && obj !== undefined) {
        for (var key in obj) { names.push({ name: String(key) }); }
      }
      reply("assistance", JSON.stringify(names));
    }
  };
  window.__getResult__ = function (value) {
    var text;
    try { text = JSON.stringify(value); } catch (e) { text = String(value); }
    reply("log", text === undefined ? "undefined" : text);
  };
})();
