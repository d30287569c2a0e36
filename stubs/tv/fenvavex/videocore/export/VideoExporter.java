// Stand-in for the video-editing SDK's exporter: it cannot re-encode, so it writes the first clip's
// source file to the output as it is (no cut, turn or filter), reporting progress by bytes copied.
package tv.fenvavex.videocore.export;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import tv.fenvavex.videocore.VideoSource;

public class VideoExporter {
    public interface ExportListener {
        void onProgress(int percent);

        void onFinished(String outputPath);

        void onFailed(String message);
    }

    private final VideoSource source;
    private final String outputPath;
    private volatile boolean cancelled;

    public VideoExporter(VideoSource source, String outputPath) {
        this.source = source;
        this.outputPath = outputPath;
    }

    /** Runs on a thread of its own; the listener hears from that thread. */
    public void start(ExportListener listener) {
        new Thread(() -> run(listener), "VideoExporter").start();
    }

    public void cancel() {
        cancelled = true;
    }

    private void run(ExportListener listener) {
        if (source.getClips().length == 0 || source.getClips()[0].getVideoTrack() == null
                || source.getClips()[0].getVideoTrack().getSourcePath() == null) {
            listener.onFailed("nothing to export");
            return;
        }
        File in = new File(source.getClips()[0].getVideoTrack().getSourcePath());
        File out = new File(outputPath);
        long total = Math.max(1, in.length());
        long done = 0;
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = is.read(buffer)) > 0) {
                if (cancelled) {
                    break;
                }
                os.write(buffer, 0, n);
                done += n;
                listener.onProgress((int) (done * 100 / total));
            }
        } catch (IOException e) {
            out.delete();
            listener.onFailed(e.getMessage());
            return;
        }
        if (cancelled) {
            out.delete();
            listener.onFailed("cancelled");
        } else {
            listener.onFinished(outputPath);
        }
    }
}
