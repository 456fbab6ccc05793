package co.kr.dorvelix.master.Statics;

/**
 * The arguments of one DownloadListener.onDownloadStart call, kept while the storage permission is
 * asked.
 */
public class DownloadStruct {
    public String url;
    public String userAgent;
    public String contentDisposition;
    public String mimetype;
    public long contentLength;

    public DownloadStruct(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimetype = mimetype;
        this.contentLength = contentLength;
    }
}
