package de.talravia.framework.amoda.model.document;

import java.util.Collection;

/**
 * Parts of a document, e.g. the contents of the clipboard.
 */
public interface DocumentParts extends Collection {
}
