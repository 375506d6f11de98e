/*
 * Turns free text into a saved video. The first link in the text is pulled out, and its last path
 * segment becomes the post id. If a row with that id already exists in the video table, the run
 * stops early. Otherwise the page is fetched with the desktop-agent client, its og:video and
 * og:image meta tags are read, and the video is downloaded as the post id plus .mp4. The row is
 * inserted only from the download's success callback, so a failed download stores nothing and the
 * same link can be tried again.
 */
package app.core.download.tiktok.link;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.daldelin.videodownloaderlite.TikTok_Lite.database.AppDatabase;
import com.daldelin.videodownloaderlite.TikTok_Lite.database.dao.VideoDao;
import com.daldelin.videodownloaderlite.TikTok_Lite.database.table.MyDataTypeVideo;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import media.MediaInfoDialog;
import util.RegexUtil;

/**
 * Saves the video of a TikTok share link into the download folder and records the post, once.
 */
public class LinkProcessor {

    /**
     * fromClipboard is true when the clipboard service hands the text over.
     */
    public void process(Context context, String text, boolean fromClipboard) {
        String link = RegexUtil.extract(text, RegexUtil.LINK);
        if (link.isEmpty()) {
            Toast.makeText(context, "No link found!", Toast.LENGTH_LONG).show();
            return;
        }
        // A link whose path ends in /video/123 gives the post id 123, which is both the duplicate
        // key and the file name 123.mp4.
        String postId = Uri.parse(link).getLastPathSegment();
        VideoDao videoDao = AppDatabase.getInstance(context).getVideoDao();
        if (videoDao.findByPostId(postId) != null) {
            Toast.makeText(context, "This video was downloaded already!", Toast.LENGTH_LONG).show();
            return;
        }
        MediaInfoDialog.newClient().get(link, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable throwable) {
                Toast.makeText(context, "Conexion Faild!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String html) {
                MyDataTypeVideo video = new MyDataTypeVideo();
                video.post_id = postId;
                video.video_share_url = RegexUtil.metaTag(html, "og:video");
                video.video_thumb_url = RegexUtil.metaTag(html, "og:image");
                // Only the video address decides here; a page with an og:image but no og:video
                // stops at this point and stores nothing.
                if (video.video_share_url.isEmpty()) {
                    Toast.makeText(context, "No video found in this link!", Toast.LENGTH_LONG).show();
                    return;
                }
                MediaInfoDialog.download(context, video.video_share_url, postId + ".mp4", () -> videoDao.insert(video));
            }
        });
    }
}
