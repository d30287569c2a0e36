/*
 * Checks one View's report chain against the configured page rules and collects each failure into
 * a VerifyResult. createResult finds the page rule from the chain's page event, then walks the
 * chain from the outermost element inward, following matching child nodes in the rule tree and
 * checking each event's parameters. checkEvent and checkParam turn each rule into error type 1
 * (missing), 2 (mismatch) or nothing.
 */
package com.tencent.qqlive.module.videoreport.validation.result;

import android.view.View;

import com.tencent.qqlive.module.videoreport.event.EventFactory;
import com.tencent.qqlive.module.videoreport.event.EventUtils;
import com.tencent.qqlive.module.videoreport.event.ReportEvent;
import com.tencent.qqlive.module.videoreport.model.ReportChain;
import com.tencent.qqlive.module.videoreport.validation.rule.ElementNode;
import com.tencent.qqlive.module.videoreport.validation.rule.PageNode;
import com.tencent.qqlive.module.videoreport.validation.rule.ParamRule;
import com.tencent.qqlive.module.videoreport.validation.rule.ReportNode;
import com.tencent.qqlive.module.videoreport.validation.source.PageRuleStore;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * 验证结果创建类
 */
public class ResultBuilder {
    private ResultBuilder() {}

    private static class Holder {
        private static final ResultBuilder instance = new ResultBuilder();
    }

    public static ResultBuilder getInstance() {
        return Holder.instance;
    }

    public VerifyResult createResult(View check, ReportChain chain) {
        ReportEvent pgin = EventFactory.createEvent(chain.getExtra());
        VerifyResult result = new VerifyResult(check, chain);

        String key = EventUtils.getEventKey(pgin);
        PageNode pageNode = PageRuleStore.getInstance().getPage(key);
        // A page with no configured rules yields a result with no errors.
        if (pageNode == null) {
            return result;
        }

        ReportNode node = pageNode;
        // A chain with no elements checks only the page's own parameters; when elements exist, the
        // loop checks element parameters only.
        if (chain.size() == 0 && chain.getExtra() != null) {
            checkEvent(pgin, result, pageNode.getParams());
            return result;
        }
        Iterator<ReportEvent> iterator = chain.descendingIterator();
        while (iterator.hasNext()) {
            ReportEvent e = iterator.next();
            ElementNode element = node.getChild(EventUtils.getEventId(e));
            node = element;
            // For example, a chain page > list > item whose page node has no child for list gives
            // one type 3 error on list, and item is never checked.
            if (node == null) { // 配置中找不到对应的节点, 产生链路错误
                result.addError(3, e, null);
                break;
            } else { // 逐项检查上报字段
                checkEvent(e, result, element.getParams());
            }
        }

        return result;
    }

    // 检测字段
    private void checkEvent(ReportEvent event, VerifyResult result, Collection<ParamRule> rules) {
        Map<String, ?> params = EventUtils.getParams(event);
        // An event without a params map produces no errors, even for required rules.
        if (params == null) {
            return;
        }
        for (ParamRule rule : rules) {
            int type = checkParam(rule, params);
            if (type != 0) {
                result.addError(type, event, rule);
            }
        }
    }

    /**
     * 检查参数是否符合规则
     * @return 0: 通过验证<br>
     * 1: 缺失<br>
     * 2: 不匹配<br>
     */
    private int checkParam(ParamRule rule, Map<String, ?> params) {
        // A missing or null value is an error only for a required rule. A required key with no
        // value returns 1, and a present value that fails validate returns 2.
        String key = rule.getKey();
        Object value = params == null ? null : params.get(key);
        if (value == null) {
            return rule.isRequired()? 1 : 0;
        } else {
            boolean result = rule.validate(value);
            return result ? 0 : 2;
        }
    }
}
