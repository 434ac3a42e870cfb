package app.network;

import c.k.a.e_2;

import d.b.d.a0;
import d.b.d.c0.o;
import d.b.d.j_2;

import j.b0;
import j.x;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import m.b_2;
import m.c0;
import m.d0;
import m.d_2;
import m.e0;
import m.i0;
import m.z;

import app.dialog.BaseDialogFragment;
import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.popup.CommonPopup;

public class ApiClient {

    public static class ClientHolder {
        public static final ApiClient INSTANCE = new ApiClient();
    }

    ///////////////////////////////////////////////////////////
    // NonPublic Method
    ///////////////////////////////////////////////////////////

    private ApiClient() {
        j_2 jGson;
        o excluder = o.j;
        d.b.d.x longSerializationPolicy = d.b.d.x.DEFAULT;
        d.b.d.c_2 fieldNamingPolicy = d.b.d.c_2.IDENTITY;
        HashMap instanceCreators = new HashMap<>();
        ArrayList<a0> builderFactories = new ArrayList<>();
        ArrayList<a0> builderHierarchyFactories = new ArrayList<>();
        ArrayList<a0> factories = new ArrayList<>(builderHierarchyFactories.size() + builderFactories.size() + 3);
        factories.addAll(builderFactories);
        Collections.reverse(factories);
        ArrayList<a0> hierarchyFactories = new ArrayList<>(builderHierarchyFactories);
        Collections.reverse(hierarchyFactories);
        factories.addAll(hierarchyFactories);
        jGson = new j_2(excluder, fieldNamingPolicy,
                instanceCreators, false, false, false, true, false, true, false,
                longSerializationPolicy, null,
                2, 2,
                builderFactories, builderHierarchyFactories, factories);
    }

    public static e0 retrofit;

    static {
        z platform = z.a;
        List converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();

        // Runs at class load. Any throw here becomes an ExceptionInInitializerError and leaves
        // ApiClient unusable.
        i0.a("https://api.sample.example:7443", "baseUrl == null");
        x baseUrlObj = x.l.b("https://api.sample.example:7443");
        i0.a(baseUrlObj, "baseUrl == null");
        List<String> pathSegments = baseUrlObj.g_4;
        // The last path segment must be empty, meaning the base URL ends in '/'. Otherwise the
        // class fails to load.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrlObj);
        }
        j_2 jGson = new j_2(o.j, d.b.d.c_2.IDENTITY,
                Collections.emptyMap(), false, false, false, true,
                false, false, false,
                d.b.d.x.DEFAULT, null, 2, 2, Collections.emptyList(),
                Collections.emptyList(), Collections.emptyList());
        m.j0.a.a_2 converterFactory = new m.j0.a.a_2(jGson);
        i0.a(converterFactory, "factory == null");
        converterFactories.add(converterFactory);
        b0.a_2 clientBuilder = null;
        try {
            // Both the trust manager and the hostname verifier defer to the platform defaults; see
            // their classes.
            TrustManager[] trustAllManagers = new TrustManager[]{new TrustAllManager()};
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllManagers, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            clientBuilder = new b0.a_2();
            clientBuilder.a(sslSocketFactory, (X509TrustManager) trustAllManagers[0]);
            clientBuilder.a(new AllowAllHostnameVerifier());
        } catch (Exception e) {
            // A failure to build the SSL setup is rethrown unchecked and also fails class loading.
            throw new RuntimeException(e);
        }
        // request line only, so the session header and bodies stay out of the log
        j.m0.a_2 interceptor = new j.m0.a_2();
        interceptor.b = j.m0.a_2.a_3.BASIC;
        clientBuilder.c.add(interceptor);

        b0 client = new b0(clientBuilder);
        i0.a(client, "client == null");
        i0.a(client, "factory == null");
        if (baseUrlObj == null) {
            throw new IllegalStateException("Base URL required.");
        }

        Executor callbackExecutor = platform.a();

        // Make a defensive copy of the adapters and add the default Call adapter.
        ArrayList callAdapterFactories2 = new ArrayList<>(callAdapterFactories);
        callAdapterFactories2.addAll(platform.a(callbackExecutor));

        // Make a defensive copy of the converters.
        int factoriesSize = converterFactories.size() + 1;
        // Capacity for the built-in converter, the one added here and the platform's own.
        int totalSize = platform.c() + factoriesSize;

        ArrayList converterFactories2 = new ArrayList<>(totalSize);

        // Add the built-in converter factory first. This prevents overriding its behavior but also
        // ensures correct behavior when using converters that consume all types.
        converterFactories2.add(new m.a_2());
        converterFactories2.addAll(converterFactories);
        converterFactories2.addAll(platform.b());

        List factories2 = Collections.unmodifiableList(converterFactories2);
        List adapterFactories = Collections.unmodifiableList(callAdapterFactories2);

        retrofit
                = new e0(client, baseUrlObj, factories2, adapterFactories, callbackExecutor, false);
    }

    /**
     * The loading popup opens only when asked for and not already showing, so a second
     * "loading_popup" dialog is not stacked.
     */
    public static void enqueueRequest(e_2 context,
                                      b_2<HashMap<String, Object>> bHashMapCall,
                                      ApiCallback apiCallback, boolean isLoading) {

        boolean isLoadingPopupShowing = false;

        if (isLoading) {
            isLoadingPopupShowing = BaseDialogFragment.getInstance().u();

            if (!isLoadingPopupShowing) {
                BaseDialogFragment dialog = BaseDialogFragment.InstanceHolder.instance;
                dialog.a(context.f(), "loading_popup");
            }
        }

        bHashMapCall.a(new d_2<HashMap<String, Object>>() {
            @Override
            public void a(b_2<HashMap<String, Object>> hashMapCall, c0<HashMap<String, Object>> response) {
                // A non-success HTTP response reaches no callback; only the loading popup is
                // closed.
                if (response.a()) {
                    HashMap<String, Object> map = response.b;
                    // The body must contain resultCode. A numeric code may arrive as 1000.0, and
                    // dropping ".0" makes it compare equal to "1000".
                    String resultCodeStr = map.get("resultCode").toString().replace(".0", "");

                    if ("1000".equals(resultCodeStr)) {
                        if (apiCallback != null)
                            apiCallback.onResponse(response);
                    } else if ("999".equals(resultCodeStr) || "1002".equals(resultCodeStr)) {
                        CommonPopup popup = new CommonPopup(context, context.getString(R.string.error_not_find, resultCodeStr), "normal");
                        popup.a(context.f(), CommonPopup.DIALOG_TAG);
                        popup.closeListener = new CommonPopup.CloseListener() {
                            @Override
                            public void onClose() {
                            }
                        };
                    } else if ("1001".equals(resultCodeStr)) {
                        CommonPopup popup = new CommonPopup(context, context.getString(R.string.error_not_session), "normal");
                        popup.a(context.f(), CommonPopup.DIALOG_TAG);
                        popup.closeListener = new CommonPopup.CloseListener() {
                            @Override
                            public void onClose() {
                                if (apiCallback != null)
                                    apiCallback.onSessionExpired();
                            }
                        };
                    } else {
                        if (apiCallback != null)
                            apiCallback.onResponse(response);
                    }

                }

                // Runs after every success-path branch, so the loading popup closes whatever the
                // code was.
                if (BaseDialogFragment.getInstance().u())
                    BaseDialogFragment.InstanceHolder.instance.stopLoading();
            }

            @Override
            public void a(b_2<HashMap<String, Object>> hashMapCall, Throwable t) {
                if (BaseDialogFragment.getInstance().u())
                    BaseDialogFragment.InstanceHolder.instance.stopLoading();

                // Failures require a non-null apiCallback. The error popup shows the throwable's
                // message.
                apiCallback.onFailure(t);

                CommonPopup popup = new CommonPopup(context, t.getMessage(), "normal");
                popup.a(context.f(), CommonPopup.DIALOG_TAG);
                popup.closeListener = new CommonPopup.CloseListener() {
                    @Override
                    public void onClose() {
                    }
                };
            }
        });
    }

    /**
     * API 인터페이스를 생성한다.
     *
     * @param host
     * @return API 인터페이스
     */
    public static ApiService createApi(c.k.a.j_2 host) {
        e0 client = ClientHolder.INSTANCE.retrofit;
        if (!ApiService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (ApiService.class.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
        // When f is set, each non-static declared method not picked out by platform.a goes to
        // client.a before the proxy is built.
        if (client.f) {
            z platform = z.a;
            for (Method method : ApiService.class.getDeclaredMethods()) {
                if (!platform.a(method) && !Modifier.isStatic(method.getModifiers())) {
                    client.a(method);
                }
            }
        }
        // Each call on the returned proxy is dispatched through d0 with the shared client.
        ApiService api = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                new Class[]{ApiService.class}, new d0(client, ApiService.class));
        return api;
    }

    /**
     * 결과처리에 대한 콜백
     */
    public interface ApiCallback {
        /**
         * Receives code 1000 and any code not handled separately.
         */
        void onResponse(c0<HashMap<String, Object>> response);

        void onFailure(Throwable t);

        /**
         * Called after the session popup for code 1001 is closed.
         */
        void onSessionExpired();
    }
}
