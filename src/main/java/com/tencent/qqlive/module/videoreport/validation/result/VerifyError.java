/*
 * Describes one validation failure and renders its message once, at construction. A Builder
 * collects the chain, error type, failing event and rule, and the constructor copies them before
 * choosing a message builder by type. Each message begins with the page path and eid and passes
 * through wrap, which adds a global sequence number and the eid of the chain's outermost event.
 */
package com.tencent.qqlive.module.videoreport.validation.result;

import com.tencent.qqlive.module.videoreport.element.ElementPath;
import com.tencent.qqlive.module.videoreport.event.EventUtils;
import com.tencent.qqlive.module.videoreport.event.ReportEvent;
import com.tencent.qqlive.module.videoreport.model.ReportChain;
import com.tencent.qqlive.module.videoreport.validation.rule.ParamRule;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一条验证错误的信息
 */
public class VerifyError {

    /**
     * The counter is shared by all instances across all results, so seq numbers start at 1 and
     * increase with each error in the process. AtomicInteger keeps them distinct when errors are
     * built on different threads.
     */
    private static final AtomicInteger COUNTER = new AtomicInteger(0);


    public final int seq = COUNTER.incrementAndGet();

    // 1: 字段缺失, 2: 字段不匹配, 3: 链路错误
    public final int type;

    private final ReportChain chain;
    private final ReportEvent event;
    private final ParamRule rule;

    public final String message;

    private VerifyError(Builder builder) {
        this.chain = builder.chain;
        this.type = builder.type;
        this.event = builder.event;
        this.rule = builder.rule;
        // Must run after the field assignments above, because every message builder reads them.
        // The message is then a fixed String and does not follow later changes to the chain.
        this.message = buildMessage();
    }

    private String buildMessage() {
        // Types other than 1, 2 and 3 get an empty message, which VerifyResult.getReasons leaves
        // out.
        switch (type) {
            case 1:
                return buildMissingMessage();
            case 2:
                return buildMismatchMessage();
            case 3:
                return buildChainMessage();
        }
        return "";
    }

    private String buildMissingMessage() {
        String eventPage = ElementPath.toPathString(chain.getExtra());
        String eid = EventUtils.getEventId(event);
        String errorComment = "字段缺失";
        // rule must be non-null for missing and mismatch errors; only chain errors are built with
        // a null rule, and their message never reads it.
        String missingField = rule.getKey();
        StringBuilder msg = new StringBuilder();
        msg.append("页面位置：").append(eventPage).append("；");
        msg.append("错误位置：").append("eid = ").append(eid).append("；");
        msg.append("错误类型：").append(errorComment).append("；");
        msg.append("缺失字段：").append(missingField);
        return wrap(msg.toString());
    }

    private String buildMismatchMessage() {
        String eventPage = ElementPath.toPathString(chain.getExtra());
        String eid = EventUtils.getEventId(event);
        String errorComment = "字段不匹配";

        ParamRule compareRule = rule;
        Map<String, ?> params = EventUtils.getParams(event);
        Object paramValue = null;
        if (params != null) {
            // paramValue stays null when the event has no params map, so the message then shows
            // null as the bad value.
            paramValue = params.get(compareRule.getKey());
        }

        StringBuilder msg = new StringBuilder();
        msg.append("页面位置：").append(eventPage).append("；");
        msg.append("错误位置：").append("eid = ").append(eid).append("；");
        msg.append("错误类型：").append(errorComment).append("；");
        msg.append("不匹配字段：").append(compareRule.getKey()).append(" = ").append(paramValue).append("；");
        msg.append("正确字段：").append(compareRule.getKey()).append(" = ").append(compareRule.getValidator().describe());
        return wrap(msg.toString());
    }

    private String buildChainMessage() {
        String eventPage = ElementPath.toPathString(chain.getExtra());
        String eid = EventUtils.getEventId(event);
        String errorComment = "链路错误";

        StringBuilder msg = new StringBuilder();
        msg.append("页面位置：").append(eventPage).append("；");
        msg.append("错误位置：").append("eid = ").append(eid).append("；");
        msg.append("错误类型：").append(errorComment).append("：");
        msg.append(eventPage).append(buildChainPath());
        msg.append("；");

        return wrap(msg.toString());
    }

    /**
     * Lists event ids from the outermost element inward and stops at the failing event, compared
     * by identity. For example, ids A, B, C with the error on B give " -> A -> B"; if the event is
     * not in the chain, every id is listed.
     */
    private String buildChainPath() {
        StringBuilder chainMsg = new StringBuilder();
        Iterator<ReportEvent> iterator = chain.descendingIterator();
        while (iterator.hasNext()) {
            ReportEvent e = iterator.next();
            chainMsg.append(" -> ").append(EventUtils.getEventId(e));
            if (e == event) {
                break;
            }
        }
        return chainMsg.toString();
    }

    private String wrap(String errorMsg) {
        StringBuilder msg = new StringBuilder();
        // Assumes the chain is non-empty. Its outermost (earliest) element is printed as the page event.
        ReportEvent pgin = chain.descendingIterator().next();
        // Produces text such as "seq = 7; eid = X; errorMsg = {...}", with X taken from the
        // outermost chain event.
        msg.append("seq = ").append(seq).append("; ");
        msg.append("eid = ").append(EventUtils.getEventId(pgin)).append("; ");
        msg.append("errorMsg = {").append(errorMsg).append("}");
        return msg.toString();
    }

    public static Builder builder(ReportChain chain) {
        return new Builder(chain);
    }

    /**
     * The setters and build are package-private, so errors can be built only from this package;
     * here that happens through VerifyResult.addError.
     */
    public static final class Builder {

        private ReportChain chain;
        private int type;
        private ReportEvent event;
        private ParamRule rule;

        private Builder(ReportChain chain) {
            this.chain = chain;
        }

        Builder setType(int type) {
            this.type = type;
            return this;
        }

        Builder setEvent(ReportEvent event) {
            this.event = event;
            return this;
        }

        Builder setRule(ParamRule rule) {
            this.rule = rule;
            return this;
        }

        VerifyError build() {
            return new VerifyError(this);
        }
    }
}
