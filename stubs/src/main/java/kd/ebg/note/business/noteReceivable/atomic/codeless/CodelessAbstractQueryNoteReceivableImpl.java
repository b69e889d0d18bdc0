package kd.ebg.note.business.noteReceivable.atomic.codeless;

import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;

/**
 * Stand-in of the gateway platform: a codeless service that queries the outcome of receivable note
 * instructions. It is not followed by a query of its own.
 */
public abstract class CodelessAbstractQueryNoteReceivableImpl extends CodeLessAbstractNoteReceivableImpl implements IQueryNoteReceivable {
    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        return null;
    }
}
