package kd.ebg.note.business.notePayable.atomic;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.common.model.NotePayableInfo;

/**
 * Stand-in of the gateway platform: a router of payable note instructions. It names, for each
 * operation, the class of the service that does it and the key that packages the notes.
 */
public abstract class AbstractNotePayablePretreatImpl implements IBankService<BankNotePayableRequest, EBBankNotePayableResponse> {

    public abstract boolean match(NotePayableInfo notePayableInfo);

    protected abstract String getDefautPackageKey(NotePayableInfo notePayableInfo);

    protected abstract String getRemitAcceptImplClass();

    protected abstract String getRemitAcceptPackageKey(NotePayableInfo notePayableInfo);

    protected abstract String getRemitReceiveImplClass();

    protected abstract String getRemitReceivePackageKey(NotePayableInfo notePayableInfo);

    protected abstract String getRemitRegisterImplClass();

    protected abstract String getRemitRegisterPackageKey(NotePayableInfo notePayableInfo);

    protected abstract String getRemitRevocationImplClass();

    protected abstract String getRemitRevocationPackageKey(NotePayableInfo notePayableInfo);

    protected abstract String getNoteCancleImplClass();

    protected abstract String getNoteCanclePackageKey(NotePayableInfo notePayableInfo);

    /**
     * The implementation class name (null: none) and package key of an operation: accept,
     * receive, register, revocation or cancel. A null key falls back to the default one.
     */
    public String[] getImplClassAndPackageKey(String operation, NotePayableInfo info) {
        switch (operation) {
            case "accept":
                return route(getRemitAcceptImplClass(), getRemitAcceptPackageKey(info), info);
            case "receive":
                return route(getRemitReceiveImplClass(), getRemitReceivePackageKey(info), info);
            case "register":
                return route(getRemitRegisterImplClass(), getRemitRegisterPackageKey(info), info);
            case "revocation":
                return route(getRemitRevocationImplClass(), getRemitRevocationPackageKey(info), info);
            case "cancel":
                return route(getNoteCancleImplClass(), getNoteCanclePackageKey(info), info);
            default:
                throw new IllegalArgumentException("unknown payable operation: " + operation);
        }
    }

    private String[] route(String implClass, String packageKey, NotePayableInfo info) {
        return new String[]{implClass, packageKey != null ? packageKey : getDefautPackageKey(info)};
    }
}
