/*
 * Declares the PhraseApi class, which has no fields or methods.
 */
package com.torravik.brands.model.api;

public class PhraseApi {

}
