// Stand-in for the LinkedME deep-link SDK: a link it is given is parsed here and handed to the callbacks; no server is reached.
package com.microquation.linkedme.android.indexing;

/**
 * The content a link points at; links handed to this stand-in carry no content description.
 */
public class LMUniversalObject {
}
