package com.tencent.firevideo.imagelib.sharp;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options the image library starts from; Glide's static factories
 * (centerCropTransform, circleCropTransform, ...) are reached through it as well.
 */
public class RequestOptionsWrapper extends RequestOptions {
}
