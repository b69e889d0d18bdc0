package kd.ebg.note.business.notePayable.atomic.codeless;

import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;

/**
 * Stand-in of the gateway platform: a codeless service that queries the outcome of payable note
 * instructions. It is not followed by a query of its own.
 */
public abstract class CodeLessAbstractQueryNotePayableImpl extends CodeLessAbstractNotePayableImpl implements IQueryNotePayable {
    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        return null;
    }
}
