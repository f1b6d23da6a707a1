/*
 * Shows a fixed-height banner strip in the free build and hides itself otherwise. The free path
 * builds a TextView that cycles encoded messages (OffLine) and then a WebView that loads a remote
 * page (OnLine). A 500 ms timer reads the shared StateType field and toggles which child is
 * visible. The web client's page-load callbacks write StateType. Both timers are cancelled when
 * the view leaves the window.
 */
package com.BradaLor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import valrovel.yasinsoft.yasekabood.C;
import valrovel.yasinsoft.yasekabood.Config;
import valrovel.yasinsoft.yasekabood.OldNew;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CopyOftablighActivity extends LinearLayout {

    /**
     * Assigned only on the free path, before isOnline, OffLine and OnLine run, which all depend on
     * it.
     */
    private Context context;
    TextView txt;
    

    WebView web;
    enum State {Offline, Online};
    /**
     * Written on the UI thread by the web client and initial connectivity check, and read from the
     * state timer's background thread.
     */
    State StateType = State.Online;
    ArrayList<DataTabligh> listDataTabligh = new ArrayList<>();
    Timer stateTimer, textTimer;


    /**
     * True when there is an active network that is connected or still connecting; false when there
     * is no active network at all.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }




    /**
     * Both constructors funnel into instantiate, so inflation from XML and creation in code behave
     * the same.
     */
    public CopyOftablighActivity(Context context) {
        super(context);
        instantiate(context);
    }

    public CopyOftablighActivity(final Context context, AttributeSet attrs) {
        super(context, attrs);
        instantiate(context);
    }

    /**
     * Set by OnLine and reloaded by the state timer; empty until OnLine runs.
     */
    String adUrl="";
    /**
     * Order matters here: context is stored before the connectivity check, OffLine runs before
     * OnLine so the text is the first child, and textTimer exists before stateTimer.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void instantiate(final Context context) {
        if (!Config.IsFree()) {
            setVisibility(View.GONE);
        } else {
            // A view that already starts out GONE calls Setting, which throws, so construction
            // does not complete.
            if (getVisibility() == View.GONE) {
                Setting();
            }

            // Posted, so it runs after the synchronous steps below and replaces any params set
            // there with full width and 50 dp height.
            post(new Runnable() {
                @Override
                public void run() {
                    int pix = Config.ConvertDPI(context, 50);
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, pix);
                    CopyOftablighActivity.this.setLayoutParams(params);
                }
            });

            this.context = context;
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // On screens wider than 800 px this sets 500 by 50 raw pixels, which the posted
            // runnable above later overrides.
            if (displayMetrics.widthPixels > 800) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(500, 50);
                setLayoutParams(lp);
            }


            if (isOnline())
                StateType = State.Online;
            else
                StateType = State.Offline;


            OffLine();
            OnLine();

           


            stateTimer = new Timer();
            stateTimer.schedule(new TimerTask() {
                // Counts ticks spent in Offline. At 500 ms per tick, i reaching 5 means 2.5 s, so
                // the page is reloaded and the count restarts.
                int i = 0;

                @Override
                public void run() {
                    // Offline shows the web view and Online shows the text view. show and hide
                    // post to the views, so calling them from this timer thread is allowed.
                    if (StateType == State.Offline) {
                        i++;
                        if (i == 5) {
                            if (web != null) {
                                web.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        web.loadUrl(adUrl);
                                    }
                                });
                            }
                            i = 0;
                        }
                        show(web);
                        hide(txt);
                    } else {
                        show(txt);
                        hide(web);
                    }
                }
            }, 0, 500);

        }

    }

    /**
     * textTimer is created in OffLine before stateTimer, so a non-null stateTimer means both
     * timers exist.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (stateTimer != null) {
            stateTimer.cancel();
            textTimer.cancel();
        }
    }

    /**
     * Posting lets show and hide be called from any thread; a null view is ignored.
     */
    void hide(final View v) {
        if (v != null) {
            v.post(new Runnable() {
                @Override
                public void run() {
                    v.setVisibility(View.GONE);
                }
            });
        }
    }

    void show(final View v) {
        if (v != null) {
            v.post(new Runnable() {
                @Override
                public void run() {
                    v.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Exposed to the loaded page under the name "ok". action expects "verb->argument": for example
     * "openurl->X" opens X through Config.OpenURL. "reload" is posted because bridge calls do not
     * arrive on the UI thread. Other verbs do nothing.
     */
    public class JavaScriptHandler {

        int i=0;
        @JavascriptInterface
        public void action(String data)
        {


            String[] arr = data.split("->");
            String Action = arr[0];

            switch (Action)
            {
                case "openurl":
                    Config.OpenURL(context, arr[1]);
                    break;
                case "reload":
                    web.post(new Runnable() {
                        @Override
                        public void run() {
                            web.reload();
                        }
                    });
                    break;
                default:
            }


        }
    }



    /**
     * Builds the web view with JavaScript and DOM storage on and caching off, so each load and
     * reload fetches fresh. The device details JSON is appended to the query string as is.
     */
    private void OnLine() {
        web = new WebView(context);


        WebSettings webSettings= web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        adUrl="https://ads.vendor.example/?dit=" + GetDetails();
        web.loadUrl(adUrl);

        webSettings.setAllowFileAccess(true);
        web.setBackgroundColor(Color.TRANSPARENT);
        web.post(new Runnable() {
            @Override
            public void run() {
                web.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });


        // Must be registered before the page script can call ok.action.
        web.addJavascriptInterface(new JavaScriptHandler(), "ok");

        web.setWebViewClient(WEB_CLIENT);
        addView(web);
    }

    /**
     * Keeps every navigation inside this WebView. A finished page whose title equals the marker
     * string sets Offline; any other title sets Online. A load error sets Offline.
     */
    private WebViewClient WEB_CLIENT = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        public void onPageFinished(WebView view, String url) {
            if (view.getTitle().equals("JoAppTabligh")) {
                StateType = State.Offline;
            } else {
                StateType = State.Online;
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            StateType = State.Offline;
        }
    };

    /**
     * Builds the text child and starts textTimer. Setting throws if messages is empty, so
     * messages[0] below always exists.
     */
    void OffLine() {
        if (messages.length == 0)
            Setting();


        txt = new TextView(context);
        txt.setTypeface(txt.getTypeface(), Typeface.BOLD);
        txt.setTextSize(22);
        txt.setText(decode(messages[0]));
        txt.setTextColor(Color.RED);
        txt.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        txt.setLayoutParams(lp);

        // Indexed with the same counter as messages, so each message gets its own background
        // colour.
        int[] clr = new int[]{android.R.color.white, android.R.color.black, android.R.color.white, android.R.color.black, android.R.color.white};

        txt.setBackgroundColor(OldNew.getColor(context, clr[0]));
        textTimer = new Timer();
        // Every 3 s, posts one step to the UI thread, where i is read and advanced. With 4
        // messages, i goes 0, 1, 2, 3 and then back to 0. The first tick fires at once and repeats
        // messages[0].
        textTimer.schedule(new TimerTask() {
            int i = 0;

            @Override
            public void run() {
                txt.post(new Runnable() {
                    public void run() {
                        txt.setText(decode(messages[i]));
                        txt.setBackgroundColor(OldNew.getColor(context, clr[i]));
                        i++;
                        if (i == messages.length) {
                            i = 0;
                        }
                    }
                });
            }
        }, 0, 3000);


        // A click anywhere on the banner opens a fixed site in the browser when a network is
        // available; otherwise it shows a decoded toast.
        setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                if (isOnline()) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example"));
                    context.startActivity(browserIntent);
                } else {
                    Config.showToastDefault(context, decode("\u0669\u0672\u0668\u070d!\u066e\u0671\u0682!\u066b\u0669\u0685\u070d\u067b\u0668\u066b!\u0668\u0673!\u066f\u0672\u066d\u070d!BQL!\u066e\u0672\u0682\u0688!\u0668\u070d!\u0668\u0674\u066b\u0682\u0668\u0670\u0688!\u0687\u0686\u0668\u070d\u070d\u0670"));
                }
            }
        });


        addView(txt);
    }






    /**
     * Packs package name, SDK level, the device ID setting, brand, model, device, language,
     * version code, RTL flag, banner flag, and whether one store package is installed. Booleans go
     * in as "true" or "false" strings. On JSONException the fields added so far are still
     * returned.
     */
    private String GetDetails() {
        JSONObject JSD = new JSONObject();
        try {
            JSD.put("PN", Config.getPackageName());
            JSD.put("VR", Build.VERSION.SDK_INT + "");
            JSD.put("ID", Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            JSD.put("BR", Build.BRAND);
            JSD.put("MO", Build.MODEL);
            JSD.put("DI", Build.DEVICE);
            JSD.put("LN", Locale.getDefault().getLanguage());
            JSD.put("VC", Config.GetVersionCode(context));
            JSD.put("BZ", isAppInstalled("com.farsitel.bazaar") + "");
            JSD.put("RL", Config.DirRTL()+ "");
            JSD.put("SB", C.ShowBanner);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JSD.toString();
    }

    /**
     * Stored in decode's encoded form; decode turns each entry back into display text.
     */
    final String[] messages = new String[]{"\u0669\u0672\u0687\u0668\u0686\u0688!\u0674\u0668\u0673!\u0668\u0687\u0670\u0672\u0689\u070d\u0670!KpBqq", "\u0668\u0673!\u066f\u0672\u0689\u066d\u070d!\u066e\u0672\u0682\u0688!\u0668\u070d!\u0668\u0674\u066b\u0682\u0668\u0670\u0688!\u0675\u0689\u0670", "xxx/CFKP/js", "jogpAcfkp/js"};

    // Decodes a string by shifting each of its bytes down by one.
    private String decode(String t) {
        // Empty or whitespace-only input calls Setting, which throws. If the UTF-8 charset is
        // unavailable, the empty string is returned.
        byte[] b = t.getBytes();
        String s = "";

        if (t.replace(" ", "").length() == 0) {
            Setting();
        }
        for (int i = 0; i < b.length; i++) {
            b[i]--;
        }
        try {
            s = new String(b, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return s;
    }

    // Deliberately throws an ArithmeticException.
    private void Setting()
    {
        // Integer division by zero happens before the float conversion, so this throws instead of
        // yielding NaN.
        float f=0/0;
    }


    /**
     * getPackageInfo succeeding means the package exists; NameNotFoundException means it does not.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }





}
