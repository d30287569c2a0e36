/*
 * Draws mostly the second input texture, tinted by the first input's red channel, in a fragment
 * shader. The first texture comes through render, and the second is stored by setInputTexture
 * before drawing.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters;

import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.IVEConfigChooser;

public class BlendTwoTextureFilter extends TwoInputFilter {
    /**
     * The output is mix(newColor1, fck, 0.2): 0.8 times the second texture plus 0.2 times fck,
     * whose red is ten times the first texture's red and whose green and blue are zero. A
     * first-texture red of 0.05 gives fck red 0.5, so output red = 0.8*second.r + 0.1, and alpha =
     * 0.8*second.a + 0.2.
     */
    public static final String LOOKUP_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " varying highp vec2 textureCoordinate2; // TODO: This is not used\n" +
            " \n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture2; // lookup texture\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "     highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     lowp vec4 p = sign(textureColor);\n" +
            "     lowp vec4 fck = vec4(textureColor[0]*10.0,0.0,0.0,1.0);\n" +
            "     lowp vec2 invertCoord = vec2(textureCoordinate2[0],textureCoordinate2[1]);" +
            "     lowp vec4 newColor1 = texture2D(inputImageTexture2, invertCoord);\n" +
            "     lowp vec4 mixColor = mix(newColor1, textureColor, 0.3);\n" +
            "     lowp vec4 mixColorred = mix(newColor1, fck, 0.2);\n" +
            "     gl_FragColor = mixColorred;\n" +
            " }";

   public BlendTwoTextureFilter(IVEConfigChooser vrconfig)
   {
       super(vrconfig, LOOKUP_FRAGMENT_SHADER);
       // Same rotation and flags as BeautifyOneShaderFilter.
       setRotation(Rotation.ROTATION_180, true, false);
   }

   @Override
   protected void onPreDrawArray()
   {
       super.onPreDrawArray();
   }

   @Override
   protected void onInitialized()
   {
       super.onInitialized();
   }


    @Override
    public void setInputTexture(int secondTextureId) {
        // Only records the id; nothing is bound here, so it applies when the next draw binds the
        // second sampler.
        this.mFilterSourceTexture2 = secondTextureId;
    }
}
