/*
 * Builds one shared Retrofit client in a static initializer and runs API calls through it, with a
 * loading dialog and error popups. The client reads bodies with Gson, sends over OkHttp with TLS
 * checks handed to the platform trust store and hostname verifier, logs requests at a basic level,
 * and delivers callbacks on the main thread. enqueueRequest can show the loading dialog, sends the
 * call, then sorts a successful response by its resultCode: 1000 and unknown codes go to the
 * caller, while 999, 1002 and 1001 raise popups. createApi turns the client into an ApiService
 * proxy.
 */
package app.network;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.security.SecureRandom;
import java.util.HashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import retrofit2.converter.gson.GsonConverterFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import android.os.Handler;
import android.os.Looper;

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
    }

    /**
     * Set once by the static block below. createApi reads it through ClientHolder.INSTANCE, which
     * resolves to this same static field.
     */
    public static Retrofit retrofit;

    static {
        Gson jGson = new Gson();
        GsonConverterFactory converterFactory = new GsonConverterFactory(jGson);
        OkHttpClient.Builder clientBuilder = null;
        try {
            // The same trust manager instance is also passed to sslSocketFactory below, so the
            // context and OkHttp share one trust source.
            TrustManager[] trustManagers = new TrustManager[]{new DefaultTrustManager()};
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            clientBuilder = new OkHttpClient.Builder();
            clientBuilder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
            clientBuilder.hostnameVerifier(new DefaultHostnameVerifier());
        } catch (Exception e) {
            // A setup failure makes ApiClient's class initialization fail, so every later use of
            // the class throws NoClassDefFoundError.
            throw new RuntimeException(e);
        }
        // request line only, so the session header and bodies stay out of the log
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        clientBuilder.addInterceptor(interceptor);

        OkHttpClient client = clientBuilder.build();
        // The callback executor posts to a main-looper Handler, so onResponse and onFailure run on
        // the UI thread, which the dialog and popup calls below need.
        retrofit = new Retrofit.Builder().baseUrl("https://api.sample.example:7443").client(client)
                .addConverterFactory(converterFactory).callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
    }

    public static void enqueueRequest(FragmentActivity context,
                                      Call<HashMap<String, Object>> call,
                                      ApiCallback apiCallback, boolean isLoading) {

        boolean isLoadingPopupShowing = false;

        if (isLoading) {
            // The dialog is shown only if it is not already added, so overlapping calls share one
            // dialog, and the first call to finish dismisses it for all of them.
            isLoadingPopupShowing = BaseDialogFragment.getInstance().isAdded();

            if (!isLoadingPopupShowing) {
                BaseDialogFragment dialog = BaseDialogFragment.InstanceHolder.instance;
                dialog.show(context.getSupportFragmentManager(), "loading_popup");
            }
        }

        call.enqueue(new Callback<HashMap<String, Object>>() {
            @Override
            public void onResponse(Call<HashMap<String, Object>> hashMapCall, Response<HashMap<String, Object>> response) {
                // A non-2xx status reaches neither the callback nor a popup; only the dialog is
                // dismissed.
                if (response.isSuccessful()) {
                    HashMap<String, Object> map = response.body();
                    // Gson reads numbers in an untyped map as Double, so a code of 1000 arrives as
                    // 1000.0, prints as "1000.0", and becomes "1000" once ".0" is removed. A null
                    // body or a missing resultCode throws NullPointerException here.
                    String resultCodeStr = map.get("resultCode").toString().replace(".0", "");

                    if ("1000".equals(resultCodeStr)) {
                        if (apiCallback != null)
                            apiCallback.onResponse(response);
                    } else if ("999".equals(resultCodeStr) || "1002".equals(resultCodeStr)) {
                        // For 999 and 1002, the code is formatted into the not-found message, and
                        // the caller's callback is not called.
                        CommonPopup popup = new CommonPopup(context, context.getString(R.string.error_not_find, resultCodeStr), "normal");
                        popup.show(context.getSupportFragmentManager(), CommonPopup.DIALOG_TAG);
                        popup.closeListener = new CommonPopup.CloseListener() {
                            @Override
                            public void onClose() {
                            }
                        };
                    } else if ("1001".equals(resultCodeStr)) {
                        // For 1001, no callback runs until the session popup is closed.
                        CommonPopup popup = new CommonPopup(context, context.getString(R.string.error_not_session), "normal");
                        popup.show(context.getSupportFragmentManager(), CommonPopup.DIALOG_TAG);
                        popup.closeListener = new CommonPopup.CloseListener() {
                            @Override
                            public void onClose() {
                                if (apiCallback != null)
                                    apiCallback.onSessionExpired();
                            }
                        };
                    } else {
                        // Codes not handled above reach onResponse just like 1000, so the caller
                        // has to read resultCode to tell them apart.
                        if (apiCallback != null)
                            apiCallback.onResponse(response);
                    }

                }

                // Runs after every onResponse branch, including the non-2xx case.
                if (BaseDialogFragment.getInstance().isAdded())
                    BaseDialogFragment.InstanceHolder.instance.dismiss();
            }

            @Override
            public void onFailure(Call<HashMap<String, Object>> hashMapCall, Throwable t) {
                // Order on failure: dismiss the dialog, notify the caller, then show a popup with
                // t.getMessage(), which may be null.
                if (BaseDialogFragment.getInstance().isAdded())
                    BaseDialogFragment.InstanceHolder.instance.dismiss();

                // The error popup shows the throwable's message.
                if (apiCallback != null)
                    apiCallback.onFailure(t);

                CommonPopup popup = new CommonPopup(context, t.getMessage(), "normal");
                popup.show(context.getSupportFragmentManager(), CommonPopup.DIALOG_TAG);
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
    public static ApiService createApi(FragmentManager host) {
        // Each call makes a new ApiService proxy over the one shared client.
        Retrofit client = ClientHolder.INSTANCE.retrofit;
        ApiService api = client.create(ApiService.class);
        return api;
    }

    /**
     * 결과처리에 대한 콜백
     */
    public interface ApiCallback {
        /**
         * Receives successful responses whose resultCode is 1000 or any code without a popup of
         * its own.
         */
        void onResponse(Response<HashMap<String, Object>> response);

        void onFailure(Throwable t);

        /**
         * Called only after the 1001 session popup is closed.
         */
        void onSessionExpired();
    }
}
