/*
 * Turns template text into PageNode trees. The root JSON object maps keys to page-rule bodies, and
 * each body is parsed as JSON again. Its "data" object gives the page code, a "params" array of
 * ParamRules and a recursive "children" array of elements. Each parsed ParamRule gets its
 * Validator from ValidatorFactory. Bad entries at any level are skipped rather than failing the
 * whole parse.
 */
package com.tencent.qqlive.module.videoreport.validation.source;

import android.text.TextUtils;

import com.tencent.qqlive.module.videoreport.validation.rule.ElementNode;
import com.tencent.qqlive.module.videoreport.validation.rule.PageNode;
import com.tencent.qqlive.module.videoreport.validation.rule.ParamRule;
import com.tencent.qqlive.module.videoreport.validation.rule.ReportNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonPageParser implements PageParser {

    /**
     * Returns null for empty text or a root that fails to parse, otherwise a list that may be
     * empty; pages without "data" or "pageCode" are dropped.
     */
    @Override
    public List<PageNode> parsePages(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            List<PageNode> pages = new ArrayList<>();

            JSONObject root = new JSONObject(text);
            Iterator<String> keys = root.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString returns the value as text, so a nested object is serialised here and
                // parsed again below; a missing value gives an empty string and is skipped.
                String body = root.optString(key);
                if (TextUtils.isEmpty(body)) {
                    continue;
                }
                try {
                    // ─ { PageRule }
                    //   ∟ "data"↕
                    //       { PageData }
                    JSONObject rule = new JSONObject(body);
                    JSONObject data = rule.optJSONObject("data");
                    PageNode page = parsePage(data);
                    if (page != null){
                        pages.add(page);
                    }
                } catch (Exception e) {
                    // 一个页面可能失败，不影响其他的页面
                }
            }

            return pages;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Requires a non-empty "pageCode". Params are parsed before children, and the same two helpers
     * also serve element nodes.
     */
    private PageNode parsePage(JSONObject jsonObject) {
        if (jsonObject == null){
            return null;
        }
        String name = jsonObject.optString("pageCode");
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        PageNode page = new PageNode(name);
        parseParams(jsonObject, page);
        parseChildren(jsonObject, page);

        return page;
    }

    private void parseParams(JSONObject jsonObject, ReportNode node) {
        // "params"↕[ Param, Param ]
        //     ↓0 { Param }
        JSONArray params = jsonObject.optJSONArray("params");
        if (params == null) {
            return;
        }
        int length = params.length();
        for (int i = 0; i < length; i++) {
            // optJSONObject gives null for entries that are not objects, and parseParam turns that
            // into a skip.
            JSONObject paramRule = params.optJSONObject(i);
            ParamRule param = parseParam(paramRule);
            if (param != null) {
                node.addParam(param.getKey(), param);
            }
        }
    }

    /**
     * A missing "value_require" counts as required. Missing string fields come back from optString
     * as empty strings, not null, so ValidatorFactory's switch on the type gets a string.
     */
    private ParamRule parseParam(JSONObject json) {
        if (json == null) {
            return null;
        }
        String key = json.optString("key");
        if (TextUtils.isEmpty(key)){
            return null;
        }

        boolean required = json.optBoolean("value_require", true);
        ParamRule param = new ParamRule(key, required);

        String type = json.optString("value_type");
        String min = json.optString("value_min");
        String max = json.optString("value_max");
        String regex = json.optString("rule_regex");

        // The raw fields must be set before ValidatorFactory.create, which reads them back from
        // the rule.
        param.setType(type);
        param.setMin(min);
        param.setMax(max);
        param.setRegex(regex);
        param.setValidator(ValidatorFactory.create(param));

        return param;
    }

    private void parseChildren(JSONObject jsonObject, ReportNode node) {
        // "children"↕[ Element, Element ]
        //     ↓0 { Element }
        JSONArray children = jsonObject.optJSONArray("children");
        if (children == null) {
            return;
        }
        int length = children.length();
        for (int i = 0; i < length; i++) {
            // Nested elements recurse through parseElement, and addChild merges siblings that
            // share an element code.
            JSONObject childJson = children.optJSONObject(i);
            ElementNode child = parseElement(childJson);
            if (child != null) {
                node.addChild(child);
            }
        }
    }

    /**
     * Needs a non-empty "eleCode", then parses its params and children exactly as a page does.
     */
    private ElementNode parseElement(JSONObject json) {
        if (json == null) {
            return null;
        }
        String eleCode = json.optString("eleCode");
        if (TextUtils.isEmpty(eleCode)) {
            return null;
        }

        ElementNode element = new ElementNode(eleCode);

        parseParams(json, element);
        parseChildren(json, element);

        return element;
    }

}
