package de.talravia.framework.amoda.generic.behaviour;

public class ConditionSaveAsDocument {
}
