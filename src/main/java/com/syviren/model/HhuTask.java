package com.syviren.model;

/**
 * A task of the hand-held units; operatorList holds the codes of its operators as "code1|code2".
 */
public class HhuTask {
    /**
     * A task package sends the id as id and opType as ot ("R").
     */
    private String id;
    private String description;
    private String opType;
    private String operatorList;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getOpType() {
        return opType;
    }

    public String getOperatorList() {
        return operatorList;
    }
}
