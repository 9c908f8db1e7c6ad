/*
 * Hosts a page in an X5WebView that stays invisible while it loads. Once progress reaches 100, a
 * delayed message runs a script that strips header, footer and grid elements and then shows the
 * view. The script reports missing elements through the "android" JS bridge, which posts TOAST
 * messages back to the same messageHandler. Two buttons let the user rerun the removal or load a
 * typed URL, and detaching clears and destroys the WebView.
 */
package com.cydefen.zhibodi.gamedetail.fragment.live;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.auxiliary.APIConstant;
import com.cydefen.zhibodi.webview.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

@Deprecated
public class LiveWebFragment extends Fragment {
  private static final String KEY_URL = "URL";

  private X5WebView webView;
  private String url;
  private Context context;
  private Button removeButton;
  private EditText urlInput;
  private Button loadButton;

  /**
   * The handler is built during field initialisation, so it uses the looper of the thread that
   * constructs the fragment; every UI step in this class goes through it.
   */
  Handler messageHandler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // 100 is REMOVE_LEVEL, sent both by the progress callback and by the remove button; the
      // script runs as a "javascript:" URL, and only then is the view revealed.
      if(msg.what == 100) {
        webView.post(new Runnable() {
          @Override
          public void run() {
            webView.loadUrl("javascript:" + REMOVE_ELEMENTS_SCRIPT);
            webView.setVisibility(View.VISIBLE);
          }
        });
      }
      // 1000 is TOAST; the "msg" key matches what JsBridge puts in the bundle.
      if(msg.what == 1000) {
        String toast = msg.getData().getString("msg");
        // Uses the context saved in onAttach.
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
      }
    }
  };

  public LiveWebFragment() {
  }


  public static LiveWebFragment newInstance(String url) {
    LiveWebFragment fragment = new LiveWebFragment();
    Bundle args = new Bundle();
    args.putString(KEY_URL, url);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      this.url = getArguments().getString(KEY_URL);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_animation_live, container, false);
  }


  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setUpViews();
    this.webView = (X5WebView) view.findViewById(R.id.forum_context);
    // The name "android" must match the object the injected script calls as android.showToast.
    webView.addJavascriptInterface(new JsBridge(), "android");
    webView.setVisibility(View.INVISIBLE);
    webView.loadUrl(APIConstant.local(url));
    webView.setWebChromeClient(new WebChromeClient(){
      @Override
      public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        // Each report of 100 queues another removal, 1500 ms later, so the page has time to settle
        // before elements are removed.
        if(progress==100){
          // 1.5s之后移除页面元素并显示webView
          messageHandler.sendEmptyMessageDelayed(100, 1500);
        }
      }
    });
    removeButton = (Button) view.findViewById(R.id.btn_remove);
    loadButton = (Button) view.findViewById(R.id.btn_load_url);
    urlInput = (EditText)view.findViewById(R.id.edit_live_url);
    removeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        messageHandler.sendEmptyMessage(REMOVE_LEVEL);
      }
    });
    loadButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Hides the view again so the new page shows only after the progress hook has rerun the
        // removal.
        webView.setVisibility(View.INVISIBLE);
        webView.loadUrl(urlInput.getText().toString());
      }
    });
  }

  private void setUpViews() {
  }

  @Override
  public void onDestroyView() {
    messageHandler.removeMessages(REMOVE_LEVEL);
    clearWebView();
    webView = null;
    super.onDestroyView();
  }

  @Override
  public void onDetach() {
    // Releases the WebView when the fragment leaves its context.
    clearWebView();
    super.onDetach();
  }

  public class JsBridge {
    @JavascriptInterface
    public void showToast(String string) {
      // The bridge method does not touch the UI itself; it hands the text to messageHandler, which
      // shows the toast on the handler's thread.
      Message message = Message.obtain();
      message.what = TOAST;
      Bundle bundle = new Bundle();
      bundle.putString("msg", string);
      message.setData(bundle);
      messageHandler.sendMessage(message);
    }
  }

  /**
   * Clears history, cache and form data of the WebView, then destroys it.
   */
  public void clearWebView() {
    // Skipped when the view was never created.
    if (webView != null) {
      webView.clearHistory();
      webView.clearCache(true);
      webView.clearFormData();
      // Destroy comes last, after history, cache and form data are cleared.
      webView.destroy();
    }
  }
  private static final int REMOVE_LEVEL = 100;
  /**
   * Defines a toast helper over the bridge and then removes, in order: the HeaderContainer
   * element, the first element of each of two classes, and FooterContainer, each by way of its
   * parent. Every lookup that finds nothing sends a toast instead.
   */
  private static final String REMOVE_ELEMENTS_SCRIPT = "function showAndroidToast(toast) {\n" +
          "   android.showToast(toast);\n" +
          "};\n" +
          "var needRemove = document.getElementById('HeaderContainer');\n" +
          "var parent;\n" +
          "if(needRemove!=null){\n" +
          "    parent = needRemove.parentElement;\n" +
          "    parent.removeChild(needRemove);\n" +
          "} else {\n" +
          "     showAndroidToast('no HeaderContainer');\n" +
          "}\n" +
          "needRemove = document.getElementsByClassName('ipe-EventViewTitle_Back');\n" +
          "if(needRemove!=null&&needRemove.length>0){\n" +
          "    var parent = needRemove[0].parentElement;\n" +
          "    parent.removeChild(needRemove[0]);\n" +
          "} else {\n" +
          "    showAndroidToast('ipe-EventViewTitle_Back');\n" +
          "}\n" +
          "\n" +
          "\n" +
          "needRemove = document.getElementsByClassName('ip-MobileEventView_GridWrapper');\n" +
          "if(needRemove!=null&&needRemove.length>0){\n" +
          "    var parent = needRemove[0].parentElement;\n" +
          "    parent.removeChild(needRemove[0]);\n" +
          "} else{\n" +
          "    showAndroidToast('no ip-MobileEventView_GridWrapper');\n" +
          "}\n" +
          "needRemove = document.getElementById('FooterContainer');\n" +
          "if (needRemove != null){\n" +
          "    parent = needRemove.parentElement;\n" +
          "    parent.removeChild(needRemove);\n" +
          "} else{\n" +
          "    showAndroidToast('no FooterContainer');\n" +
          "}";
  private static final int TOAST = 1000;



}
