package media;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.daldelin.videodownloaderlite.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import cz.msebera.android.httpclient.Header;

/**
 * Shows the media found on a page, one download button for each, and saves the chosen one into
 * the download folder.
 */
public class MediaInfoDialog extends DialogFragment {

    // The desktop browser user agent the pages are fetched with.
    private static final String USER_AGENT = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/48.0.2564.109 Safari/537.36";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_media_info, container, false);
        Bundle arguments = requireArguments();
        ((TextView) view.findViewById(R.id.txtDesc)).setText(arguments.getString("desc"));
        bindDownload(view.findViewById(R.id.btnVideo), arguments.getString("video"));
        bindDownload(view.findViewById(R.id.btnImage), arguments.getString("image"));
        return view;
    }

    private void bindDownload(Button button, String address) {
        if (address == null || address.isEmpty()) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setOnClickListener(v -> {
            download(requireContext().getApplicationContext(), address, Uri.parse(address).getLastPathSegment(), null);
            dismiss();
        });
    }

    public static AsyncHttpClient newClient() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setUserAgent(USER_AGENT);
        return client;
    }

    /**
     * The folder the home screen's first-time setup stored under "path".
     */
    public static File downloadFolder(Context context) {
        return new File(context.getSharedPreferences(context.getString(R.string.pref_appname), Context.MODE_PRIVATE).getString("path", ""));
    }

    /**
     * Downloads address into the download folder as fileName, toasts where it was saved and then
     * runs onSaved, when given.
     */
    public static void download(Context context, String address, String fileName, Runnable onSaved) {
        newClient().get(address, new FileAsyncHttpResponseHandler(new File(downloadFolder(context), fileName)) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                Toast.makeText(context, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                if (onSaved != null) {
                    onSaved.run();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                Toast.makeText(context, "Download failed!", Toast.LENGTH_LONG).show();
            }
        });
    }
}
