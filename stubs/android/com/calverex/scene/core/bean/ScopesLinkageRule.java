// Stand-in for the vendor SDK, which can't be had: a scene rule wrapping its core fields, with extension fields of type E.
package com.calverex.scene.core.bean;

public abstract class ScopesLinkageRule<E> {
    private final LinkageRuleBase linkageRule;

    public ScopesLinkageRule(LinkageRuleBase linkageRule) {
        this.linkageRule = linkageRule;
    }

    public LinkageRuleBase getLinkageRule() {
        return linkageRule;
    }

    public abstract E scopesExtBean();
}
