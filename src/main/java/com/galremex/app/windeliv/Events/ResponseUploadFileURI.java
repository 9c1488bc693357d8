/*
 * Carries an upload result; each constructor fills a different subset of error code, id, postion
 * and url, and the rest keep their defaults.
 */
package com.galremex.app.windeliv.Events;

public class ResponseUploadFileURI {
    /**
     * Package-private with defaults 0 and "", so a constructor that omits url still returns an
     * empty string, not null.
     */
    int errorCode = 0;
    String url = "";
    private int id;
    private int postion;
    /**
     * id and postion stay 0 here and in the url-only constructor.
     */
    public ResponseUploadFileURI(int errorCode){
        this.errorCode=errorCode;
    }

    public ResponseUploadFileURI(int errorCode, int postion) {
        this.errorCode=errorCode;
        this.postion=postion;
    }

    public ResponseUploadFileURI(int errorCode, int id, int postion, String url) {
        this.errorCode=errorCode;
        this.id=id;
        this.postion=postion;
        this.url = url;
    }
    public ResponseUploadFileURI(int errorCode, String url) {
        this.errorCode=errorCode;
        this.url = url;
    }
    public int getPostion() {
        return postion;
    }
    public int getId() {
        return id;
    }
    public int getErrorCode(){
        return this.errorCode;
    }
    public String getUrl(){
        return this.url;
    }
}
