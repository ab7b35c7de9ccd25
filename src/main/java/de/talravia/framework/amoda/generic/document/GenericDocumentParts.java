/*
 * Document parts held as a plain ordered list that allows duplicates and nulls.
 */
package de.talravia.framework.amoda.generic.document;

import de.talravia.framework.amoda.model.document.DocumentParts;

import java.util.ArrayList;

public class GenericDocumentParts extends ArrayList implements DocumentParts {
}
