/*
 * Integer codes 0, 1 and 2 for template types; the class holds only these constants.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class TemplateType implements Serializable {

	public static final int _EnumTemplateTypeSplice = 0;
	public static final int _EnumTemplateTypeCadence = 1;
	public static final int _EnumTemplateTypeFreeMix = 2;
}
