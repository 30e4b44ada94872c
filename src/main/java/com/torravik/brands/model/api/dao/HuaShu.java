/*
 * Serializable holder pairing a nullable Long surgery_id with a String content. Its constructors
 * build an empty object, one with only the id, or one with both values.
 */
package com.torravik.brands.model.api.dao;

import java.io.Serializable;

/**
 * 话术
 */
public class HuaShu implements Serializable {

    /**
     * Stays null when built with the no-argument constructor, and content stays null with the
     * one-argument constructor.
     */
    private Long surgery_id;
    private String content;

    public HuaShu() {
    }

    public HuaShu(Long surgery_id) {
        this.surgery_id = surgery_id;
    }

    public HuaShu(Long surgery_id, String content) {
        this.surgery_id = surgery_id;
        this.content = content;
    }

    public Long getSurgery_id() {
        return surgery_id;
    }

    public void setSurgery_id(Long surgery_id) {
        this.surgery_id = surgery_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
