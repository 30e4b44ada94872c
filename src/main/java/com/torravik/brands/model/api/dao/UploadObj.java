/*
 * Serializable entity holding only a nullable Long id, which UploadObjDao maps to the ID column of
 * UPLOAD_OBJ.
 */
package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * Entity mapped to table UPLOAD_OBJ.
 */
public class UploadObj implements Serializable {

    private Long id;

    public UploadObj() {
    }

    public UploadObj(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
