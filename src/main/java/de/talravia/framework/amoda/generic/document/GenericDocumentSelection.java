/*
 * Selected parts as a plain list; GenericWorkspace keeps one for each view.
 */
package de.talravia.framework.amoda.generic.document;

import de.talravia.framework.amoda.model.document.DocumentSelection;

public class GenericDocumentSelection extends GenericDocumentParts implements DocumentSelection {
}
