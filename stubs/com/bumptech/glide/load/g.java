/*
 * Stand-in for the transformation type named com.bumptech.glide.load.g in the app's build (Glide's
 * Transformation, obfuscated). Written from the callers: new com.bumptech.glide.load.g[]{ new
 * d.a.a.a.a_2(context) } is given to a request, so it is a Transformation with nothing more.
 */
package com.bumptech.glide.load;

public interface g<T> extends Transformation<T> {
}
