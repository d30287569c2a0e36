/*
 * Ranks the kinds of CSS selector by a fixed specificity weight: ID 3, class and pseudo-class 2,
 * tag 1, wildcard 0.
 */
package com.tencent.videonative.vncss.selector;

/**
 * Description: CSS Declaration 选择器类型
 */
public enum VNRichCssSelectorType {
    VN_CSS_SELECTOR_TYPE_ID(3),
    VN_CSS_SELECTOR_TYPE_PSEUDO_CLASS(2),
    VN_CSS_SELECTOR_TYPE_CLASS(2),
    VN_CSS_SELECTOR_TYPE_TAG(1),
    VN_CSS_SELECTOR_TYPE_WILDCARD(0);

    private final int specificity; //CSS值的优先级

    /**
     * Class and pseudo-class share weight 2, so the weight alone cannot tell them apart.
     */
    VNRichCssSelectorType(int priority) {
        specificity = priority;
    }

    public int getSpecificity() {
        return specificity;
    }

}
