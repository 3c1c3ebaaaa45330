package app.attachment;

import java.io.Serializable;

/**
 * A document picked for an application or a CV upload. The apply screens fill it under two sets of
 * names: name/fileName/title are one file name, bytes/content the raw file, detail/info the line
 * shown under the name. contentBase64 is the encoded content sent with the application.
 */
public class Attachment implements Serializable {

    private String id;
    private String name;
    private String subtitle;
    private String detail;
    private byte[] bytes;
    private String size;
    private String uri;
    private String url;
    private String contentBase64;
    private String category;
    private int position;
    private int languageId;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFileName() { return name; }
    public void setFileName(String fileName) { this.name = fileName; }
    public String getFilename() { return name; }
    public String getTitle() { return name; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public String getDetail() { return detail; }
    public void setDetail(String detail) { this.detail = detail; }
    public String getInfo() { return detail; }
    public byte[] getBytes() { return bytes; }
    public void setBytes(byte[] bytes) { this.bytes = bytes; }
    public byte[] getContent() { return bytes; }
    public String getSize() { return size; }
    public void setSize(String size) { this.size = size; }
    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getContentBase64() { return contentBase64; }
    public void setContentBase64(String contentBase64) { this.contentBase64 = contentBase64; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public int getLanguageId() { return languageId; }
    public void setLanguageId(int languageId) { this.languageId = languageId; }
}
