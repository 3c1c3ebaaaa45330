/*
 * Serializable metadata for one document attached to a CV: the document, owner, category and
 * language ids, upload and modification times, file names, and a photo marker. It has only getters
 * and setters and no logic. The accessor names keep the field's leading lowercase letter as
 * written, for example getsEmpDocId and getbIsPhoto.
 */
package hu.dalronor.app.network.entity;

import java.io.Serializable;

/**
 * Document form CV details
 */

public class CVDocument implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable; changing it makes
     * their deserialization fail with InvalidClassException.
     */
    private static final long serialVersionUID = -4605292861417835163L;

    private int sEmpDocId;
    private int sEmpId;
    private int docCategoryId;
    private int docLangId;
    /**
     * The upload and modification times are kept as strings and are never parsed here.
     */
    private String uploaded;
    private String lastModified;
    private String filename;
    private String origSystemOriginalName;
    /**
     * The photo marker is a String rather than a boolean, and its format is not interpreted in
     * this class.
     */
    private String bIsPhoto;

    public int getsEmpDocId() {
        return sEmpDocId;
    }

    public void setsEmpDocId(int sEmpDocId) {
        this.sEmpDocId = sEmpDocId;
    }

    public int getsEmpId() {
        return sEmpId;
    }

    public void setsEmpId(int sEmpId) {
        this.sEmpId = sEmpId;
    }

    public int getDocCategoryId() {
        return docCategoryId;
    }

    public void setDocCategoryId(int docCategoryId) {
        this.docCategoryId = docCategoryId;
    }

    public int getDocLangId() {
        return docLangId;
    }

    public void setDocLangId(int docLangId) {
        this.docLangId = docLangId;
    }

    public String getUploaded() {
        return uploaded;
    }

    public void setUploaded(String uploaded) {
        this.uploaded = uploaded;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getOrigSystemOriginalName() {
        return origSystemOriginalName;
    }

    public void setOrigSystemOriginalName(String origSystemOriginalName) {
        this.origSystemOriginalName = origSystemOriginalName;
    }

    public String getbIsPhoto() {
        return bIsPhoto;
    }

    public void setbIsPhoto(String bIsPhoto) {
        this.bIsPhoto = bIsPhoto;
    }
}
