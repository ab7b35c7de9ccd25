package de.talravia.framework.amoda.model.document;

/**
 * The selected parts of a document.
 */
public interface DocumentSelection extends DocumentParts {
}
