package kd.ebg.note.business.noteReceivable.atomic;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.common.model.NoteReceivableInfo;

/**
 * Stand-in of the gateway platform: a router of receivable note instructions. It names, for each
 * operation, the class of the service that does it and the key that packages the notes.
 */
public abstract class AbstractNoteReceivablePretreatImpl implements IBankService<BankNoteReceivableRequest, EBBankNoteReceivableResponse> {

    public abstract boolean match(NoteReceivableInfo noteReceivableInfo);

    protected abstract String getDefautPackageKey(NoteReceivableInfo noteReceivableInfo);

    protected abstract String getNoteDiscountImplClass();

    protected abstract String getNoteDiscountPackageKey(NoteReceivableInfo noteReceivableInfo);

    protected abstract String getNoteEndoreseImplClass();

    protected abstract String getNoteEndoresePackageKey(NoteReceivableInfo noteReceivableInfo);

    protected abstract String getNoteSignInImplClass();

    protected abstract String getNoteSignInPackageKey(NoteReceivableInfo noteReceivableInfo);

    protected abstract String getPledgeNoteImplClass();

    protected abstract String getPledgeNotePackageKey(NoteReceivableInfo noteReceivableInfo);

    protected abstract String getPresentPaymentImplClass();

    protected abstract String getPresentPaymentPackageKey(NoteReceivableInfo noteReceivableInfo);

    protected abstract String getRemovePledgeImplClass();

    protected abstract String getRemovePledgePackageKey(NoteReceivableInfo noteReceivableInfo);

    protected abstract String getNoteDiscountAmountImplClass();

    protected abstract String getNoteDiscountAmountPackageKey(NoteReceivableInfo noteReceivableInfo);

    protected abstract String getNoteCancleImplClass();

    protected abstract String getNoteCanclePackageKey(NoteReceivableInfo noteReceivableInfo);

    /**
     * The implementation class name (null: none) and package key of an operation: discount,
     * endorse, signin, pledge, payment, removepledge, discountamount or cancel. A null key falls
     * back to the default one.
     */
    public String[] getImplClassAndPackageKey(String operation, NoteReceivableInfo info) {
        switch (operation) {
            case "discount":
                return route(getNoteDiscountImplClass(), getNoteDiscountPackageKey(info), info);
            case "endorse":
                return route(getNoteEndoreseImplClass(), getNoteEndoresePackageKey(info), info);
            case "signin":
                return route(getNoteSignInImplClass(), getNoteSignInPackageKey(info), info);
            case "pledge":
                return route(getPledgeNoteImplClass(), getPledgeNotePackageKey(info), info);
            case "payment":
                return route(getPresentPaymentImplClass(), getPresentPaymentPackageKey(info), info);
            case "removepledge":
                return route(getRemovePledgeImplClass(), getRemovePledgePackageKey(info), info);
            case "discountamount":
                return route(getNoteDiscountAmountImplClass(), getNoteDiscountAmountPackageKey(info), info);
            case "cancel":
                return route(getNoteCancleImplClass(), getNoteCanclePackageKey(info), info);
            default:
                throw new IllegalArgumentException("unknown receivable operation: " + operation);
        }
    }

    private String[] route(String implClass, String packageKey, NoteReceivableInfo info) {
        return new String[]{implClass, packageKey != null ? packageKey : getDefautPackageKey(info)};
    }
}
