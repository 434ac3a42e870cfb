/*
 * Shows a dialog where the user picks which debug captures to share: page HTML, console log,
 * cookies, request and response headers, and the page URL. It then writes each chosen capture to a
 * timestamped text file, zips the export folder and hands the archive to a share chooser. The
 * constructor takes all five texts from the console model singleton at once and stores them in
 * contents, indexed like selected, labels and checkBoxes. Row clicks update selected through
 * toggleCheckBox or the select-all branch, and the share buttons set shareTarget and call
 * exportDebugData, which calls collectFiles and then launchShareChooser. When the chooser returns
 * with request code 1, the export folder is deleted.
 */
package app.dialog;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import app.main.MainActivity2;
import app.console.data.ConsoleModel;

import androidx.fragment.app.DialogFragment;

import d.b.a.b.d.n.s;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import ui.effects.DebouncedClickListener;
import ui.effects.Flags;

import net.peltalor.mdebugger.R;

/**
 * The dialog is also the click listener for its six selection rows; onClick tells them apart by
 * view id.
 */
public class ShareFragment extends DialogFragment implements View.OnClickListener {

    /**
     * launchShareChooser reads this to choose the MIME type, extras and chooser title: EMAIL sends
     * text/plain with a subject and body text, ETC sends application/zip with no text.
     */
    public enum ShareTarget {
        EMAIL, ETC
    }
    public ShareTarget shareTarget;

    public ConstraintLayout htmlLayout, consoleLayout, cookiesLayout, headersLayout, urlLayout, allLayout, closeLayout;
    public CheckBox htmlCheck, consoleCheck, cookiesCheck, headersCheck, urlCheck;
    /**
     * True only while all five entries of selected are true; toggleCheckBox recomputes it after
     * each row tap and the all row inverts it.
     */
    public boolean allSelected;
    public ImageView emailButton, etcButton;

    /**
     * App-specific external files directory with a trailing separator, set in onViewCreated;
     * exportDebugData and deleteFolder build the mDebugger folder path from it, so it must be set
     * before either runs.
     */
    public String baseDir;
    /**
     * Decides whether the second share button is looked up and wired in onViewCreated; it is set
     * in onCreateView, which runs first.
     */
    public boolean etcAvailable;
    public File debugDir;
    /**
     * Absolute paths gathered by collectFiles; exportDebugData clears the list before each
     * collection so a second share does not repeat entries.
     */
    public List<String> filePaths = new ArrayList<String>();

    // HTML, CONSOLE, COOKIE, HEADER, URL
    public boolean[] selected = new boolean[5];
    /**
     * Used in exported file names and in the email item list; positions must stay aligned with
     * selected, contents and checkBoxes.
     */
    public String[] labels = new String[]{"HTML", "CONSOLE", "COOKIE", "HEADER", "URL"};
    /**
     * Filled once by the constructor, so the shared text reflects the model as it was when the
     * dialog was created, not when a share button is pressed.
     */
    public String[] contents;
    public CheckBox[] checkBoxes = new CheckBox[5];

    public ShareFragment() {
        ConsoleModel model = ConsoleModel.ModelHolder.INSTANCE;
        // When Flags.hideHtml is set the HTML text is empty, and choosing that row still writes a
        // file holding only the header.
        String html = Flags.hideHtml ? "" : model.html;

        // each console entry is either a log message with a level or an entered command
        String console = "";
        for (int i = 0; i < model.logs.size(); i++) {
            String level = model.logs.get(i).get("level");
            String msg = model.logs.get(i).get("msg");
            String command = model.logs.get(i).get("cdmInput");
            console = (level != null ? console + "/*** " + level + " ***/\n" + msg + "\n"
                    : console + "/*** Command ***/\n" + command + "\n") + "\n";
        }

        String cookies = "";
        for (int i = 0; i < model.params.size(); i++) {
            cookies = cookies + "/** " + model.params.get(i).get("Name") + " **/\nName:"
                    + model.params.get(i).get("Name") + "\nValue:" + model.params.get(i).get("Value") + "\n\n";
        }

        String headers = "";
        // One block per history index: the request's url and method, then response headers when
        // getResponse returns a map, then every key of the request map, which is the same map url
        // and method were read from.
        for (int i = 0; i < model.history.size(); i++) {
            // entry starts from the text built so far, so assigning it back to headers at the end
            // appends this history item rather than replacing earlier ones.
            String entry = headers + "/*** General ***/\nurl : " + model.getRequest(i).get("url")
                    + "\nmethod : " + model.getRequest(i).get("method") + "\n\n";
            Map responseHeaders = model.getResponse(i);
            if (responseHeaders != null) {
                entry = entry + "/*** Response Headers ***/\n";
                for (String key : (Set<String>) responseHeaders.keySet()) {
                    // Values from the raw maps are cast to String, so a non-String header value
                    // would throw ClassCastException and abort construction.
                    entry = entry + key + ":" + (String) responseHeaders.get(key) + "\n";
                }
            }
            entry = entry + "\n/*** Request Headers ***/\n";
            Map requestHeaders = model.getRequest(i);
            for (String key : (Set<String>) requestHeaders.keySet()) {
                entry = entry + key + ":" + (String) requestHeaders.get(key) + "\n";
            }
            headers = entry + "\n";
        }

        String url = "/*** URL ***/\n" + model.url;

        contents = new String[]{ html, console, cookies, headers, url };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.popup_shared, container, false);
        // Makes the window background transparent and drops the title bar so only the inflated
        // layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);

        etcAvailable = s.b(MainActivity2.instance);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {

        htmlLayout = (ConstraintLayout) view.findViewById(R.id.share_html_layout);
        consoleLayout = (ConstraintLayout) view.findViewById(R.id.share_console_layout);
        cookiesLayout = (ConstraintLayout) view.findViewById(R.id.share_cookies_layout);
        headersLayout = (ConstraintLayout) view.findViewById(R.id.share_headers_layout);
        urlLayout = (ConstraintLayout) view.findViewById(R.id.share_url_layout);
        allLayout = (ConstraintLayout) view.findViewById(R.id.share_all_layout);

        htmlCheck = (CheckBox) view.findViewById(R.id.share_html_check);
        consoleCheck = (CheckBox) view.findViewById(R.id.share_console_check);
        cookiesCheck = (CheckBox) view.findViewById(R.id.share_cookies_check);
        headersCheck = (CheckBox) view.findViewById(R.id.share_headers_check);
        urlCheck = (CheckBox) view.findViewById(R.id.share_url_check);
        // checkBoxes mirrors the five check fields in the same index order as selected.
        checkBoxes[0] = htmlCheck;
        checkBoxes[1] = consoleCheck;
        checkBoxes[2] = cookiesCheck;
        checkBoxes[3] = headersCheck;
        checkBoxes[4] = urlCheck;
        htmlLayout.setOnClickListener(this);
        consoleLayout.setOnClickListener(this);
        cookiesLayout.setOnClickListener(this);
        headersLayout.setOnClickListener(this);
        urlLayout.setOnClickListener(this);
        allLayout.setOnClickListener(this);

        emailButton = (ImageView) view.findViewById(R.id.share_email);
        // etcButton stays null when etcAvailable is false; the wiring below checks the same flag,
        // so it is only used when it was found.
        if(etcAvailable) etcButton = (ImageView) view.findViewById(R.id.share_etc);
        closeLayout = (ConstraintLayout) view.findViewById(R.id.share_close_layout);

        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // request the storage permissions through the host activity with request code 1
        requestPermissions(permissions, 1);
        // The File is turned into its path string, and a separator is added so later names can be
        // appended directly.
        baseDir = MainActivity2.instance.getExternalFilesDir(null) + File.separator;

        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected only a toast is shown, and shareTarget keeps its previous
                // value.
                if(!hasSelection(ShareFragment.this)) {
                    Toast.makeText(MainActivity2.instance, MainActivity2.instance.getString(R.string.share_no_check_item), Toast.LENGTH_SHORT).show();
                }else {
                    shareTarget = ShareTarget.EMAIL;
                    exportDebugData(ShareFragment.this);
                }
            }
        });

        if(etcAvailable) {
            // Mirrors the email handler but marks the target as ETC, so the archive is sent as
            // application/zip without email text.
            etcButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (!hasSelection(ShareFragment.this)) {
                        Toast.makeText(MainActivity2.instance, MainActivity2.instance.getString(R.string.share_no_check_item), Toast.LENGTH_SHORT).show();
                    } else {
                        shareTarget = ShareTarget.ETC;
                        exportDebugData(ShareFragment.this);
                    }
                }
            });
        }

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Returns true at the first true entry; all five false, as when the dialog opens, gives false.
     */
    public static boolean hasSelection(ShareFragment fragment) {

        boolean result = false;
        for(int i=0; i<fragment.selected.length; i++) {
            if(fragment.selected[i]) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.share_html_layout:
                toggleCheckBox(htmlCheck, 0);
                break;
            case R.id.share_console_layout:
                toggleCheckBox(consoleCheck, 1);
                break;
            case R.id.share_cookies_layout:
                toggleCheckBox(cookiesCheck, 2);
                break;
            case R.id.share_headers_layout:
                toggleCheckBox(headersCheck, 3);
                break;
            case R.id.share_url_layout:
                toggleCheckBox(urlCheck, 4);
                break;
            case R.id.share_all_layout:
                // The all row sets every box and every selected entry to the new value; with three
                // boxes checked allSelected is false, so one tap checks all five.
                allSelected = !allSelected;

                htmlCheck.setChecked(allSelected);
                consoleCheck.setChecked(allSelected);
                cookiesCheck.setChecked(allSelected);
                headersCheck.setChecked(allSelected);
                urlCheck.setChecked(allSelected);
                for(int i=0; i<selected.length; i++) {
                    selected[i] = allSelected;
                }
                break;
        }
    }

    /**
     * Flips the box, copies its new state into selected[position], then counts the false entries;
     * checking the fifth box after the other four leaves unselected at 0, so allSelected becomes
     * true.
     */
    public final void toggleCheckBox(CheckBox checkBox, int position) {
        int unselected = 0;

        checkBox.setChecked(!checkBox.isChecked());
        selected[position] = checkBox.isChecked();
        for(int i=0; i<selected.length; i++) {
            if (!selected[i])
                unselected++;
        }
        allSelected = (unselected == 0);
    }

    /**
     * Static but works entirely on the passed fragment's fields; it needs baseDir, selected and
     * contents set, so it must only run after onViewCreated.
     */
    public static void exportDebugData(ShareFragment self) {

        self.debugDir = new File(self.baseDir + "mDebugger");
        if(!self.debugDir.exists()) {
            // mkdir makes only the last path level, so the directory named by baseDir must already
            // exist.
            self.debugDir.mkdir();
        }

        for(int i=0; i<self.selected.length; i++) {
            if(self.selected[i]) {
                File dir = self.debugDir;
                String label = self.labels[i];
                String content = self.contents[i];
                String url = ConsoleModel.ModelHolder.INSTANCE.url;
                String deviceModel = Build.MODEL;
                try {
                    long currentTimeMillis = System.currentTimeMillis();
                    Date date = new Date(currentTimeMillis);
                    // Names have one-second resolution and the writer opens in append mode, so a
                    // second export of the same item within that second adds to the same file.
                    String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(date);
                    BufferedWriter writer = new BufferedWriter(new FileWriter(dir + "/mDebugger_" + label + "_" + timestamp
                            + ".txt", true));
                    // Each file starts with a comment-style header holding the page URL, the
                    // device model and a store link, then blank lines, then the captured text.
                    writer.append("/**");
                    writer.newLine();
                    writer.append("* " + url);
                    writer.newLine();
                    writer.append("* " + deviceModel + ",Android");
                    writer.newLine();
                    writer.append("* https://play.google.com/store/apps/details?id=com.example.app");
                    writer.newLine();
                    writer.append("**/");
                    writer.newLine();
                    writer.newLine();
                    writer.newLine();
                    writer.append(content);
                    writer.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String zipFilePath = self.debugDir.toString() +"/mDebugger_Shared.zip";
        try {
            // Every file under debugDir is packed, not only the ones just written, so the folder's
            // contents decide what the archive holds. An archive left by an earlier share goes
            // first, so it is not packed into the new one.
            new File(zipFilePath).delete();
            self.filePaths.clear();
            self.collectFiles(self.debugDir);
            FileOutputStream fos= new FileOutputStream(zipFilePath);
            ZipOutputStream zos = new ZipOutputStream(fos);
            for (String filePath : self.filePaths) {
                // Entry names are paths relative to debugDir: cutting its absolute path plus one
                // separator turns ".../mDebugger/mDebugger_URL_x.txt" into "mDebugger_URL_x.txt".
                ZipEntry ze= new ZipEntry(filePath.substring(self.debugDir.getAbsolutePath().length() + 1, filePath.length()));
                zos.putNextEntry(ze);
                FileInputStream in= new FileInputStream(filePath);
                byte[] buffer =new byte[1024];
                int len;
                // Copies in 1 KB chunks; read returns -1 at end of file, which ends the loop.
                while ((len = in.read(buffer))>0) {
                    zos.write(buffer,0,len);
                }
                zos.closeEntry();
                in.close();
            }
            zos.close();
            fos.close();
            // The chooser opens only after both streams are closed, so the archive is complete on
            // disk; an IOException anywhere above skips sharing entirely.
            self.launchShareChooser(new File(zipFilePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an ACTION_SEND intent; for EMAIL it adds a subject with the model title and a body
     * made of the date, the app version, the chosen labels and an info text. Both targets attach
     * the zip through a FileProvider content URI.
     */
    public final void launchShareChooser(File mShareFile) {

        String chooserTitle = "";
        Intent share = new Intent(Intent.ACTION_SEND);
        String subject = MainActivity2.instance.getString(R.string.shared_email_form_title, ConsoleModel.ModelHolder.INSTANCE.title);
        if(shareTarget == ShareTarget.EMAIL) {

            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, subject);
            SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            String mVersionName = "";
            try {
                PackageInfo pInfo = MainActivity2.instance.getPackageManager().getPackageInfo(MainActivity2.instance.getPackageName(), 0);
                mVersionName = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String dateString = MainActivity2.instance.getString(R.string.shared_email_form_date, dt.format(date));
            String appString = MainActivity2.instance.getString(R.string.shared_email_form_app, mVersionName);
            int count = 0;
            // Joins the chosen labels with commas, so HTML and URL selected give "HTML, URL";
            // chooserTitle holds this list only until it is replaced by the chooser title below.
            for(int i=0; i<selected.length; i++) {
                if(selected[i]) {
                    if(count == 0) {
                        chooserTitle += labels[i];
                    }else{
                        chooserTitle += (", " + labels[i]);
                    }
                    count++;
                }
            }
            String itemString = MainActivity2.instance.getString(R.string.shared_email_form_item, chooserTitle);
            String infoString = MainActivity2.instance.getString(R.string.shared_email_form_info);
            String form = dateString + appString + itemString + infoString;

            chooserTitle = "Send email...";
            share.putExtra(Intent.EXTRA_TEXT, form);

        }else if(shareTarget == ShareTarget.ETC) {
            share.setType("application/zip");
            chooserTitle = "File Share...";
        }

        // The receiving app gets a content URI rather than a file path; the authority string has
        // to match the FileProvider declared for the app or getUriForFile throws.
        Uri fileUri = FileProvider.getUriForFile(MainActivity2.instance, "net.peltalor.mdebugger.fileprovider", mShareFile);
        share.putExtra(Intent.EXTRA_STREAM, fileUri);

        Intent chooser = Intent.createChooser(share, chooserTitle);
        // Request code 1 ties this launch to onActivityResult, which cleans up the export folder
        // when the chooser returns.
        startActivityForResult(chooser, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode is not checked, so a finished share and a cancelled one both remove the
        // mDebugger folder with its text files and zip.
        switch (requestCode) {
            case 1:
                deleteFolder("mDebugger");
        }
    }

    /**
     * Walks dir depth-first, adding plain files to filePaths and recursing into every other entry.
     */
    public final void collectFiles(File dir) {
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isFile())
                filePaths.add(file.getAbsolutePath());
            else
                collectFiles(file);
        }
    }

    /**
     * subDir is relative to baseDir; children are removed first because File.delete removes a
     * directory only when it is empty, and the directory itself goes last.
     */
    public final void deleteFolder(String subDir) {

        File dir = new File(baseDir + subDir);
        File[] files = dir.listFiles();
        if(dir.exists()) {
            for (File file : files) {
                if (file.isDirectory())
                    deleteFolder(subDir + File.separator + file.getName());
                else
                    file.delete();
            }
            dir.delete();
        }
    }
}
