package kd.ebg.note.business.noteDetail.atomic.codeless;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.note.business.codeless.CodelessService;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.EBBankDetailResponse;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;
import kd.ebg.note.common.entity.biz.notedetail.NoteSidesInfo;

import org.jdom2.Element;

/**
 * Stand-in of the gateway platform: a codeless detail query. It asks page after page from "1"
 * (the request body's properties and page) until isLastPage; when isCodelessSide, each note then
 * gets its side query (its billNo and page), paged when isSidePage and reversed when revertSide.
 */
public abstract class CodeLessAbstractNoteDetailImpl extends CodelessService<BankNoteDetailRequest, EBBankDetailResponse> {

    public abstract boolean match(NoteDetailRequest noteDetailRequest);

    public abstract String getStructIdSide();

    public abstract List<NoteSidesInfo> parserSideUtil(Detail detail, String responseStr) throws Exception;

    public abstract boolean isLastPage(String rspStr, String pageTag);

    public abstract boolean isLastPageSide(String rspStr, String pageTag);

    public abstract String getNextPageTagSide(String rspStr, String pageTag);

    public abstract String getFirstPageTagSIde();

    public boolean isCodelessSide() {
        return false;
    }

    public boolean isSidePage() {
        return false;
    }

    public boolean revertSide() {
        return false;
    }

    public String getSendMsgSIde(String rqs) {
        return rqs;
    }

    public String getNextPageTag(String rspStr, String pageTag) {
        return String.valueOf(Integer.parseInt(pageTag) + 1);
    }

    /**
     * Each reply dto becomes a new Detail.
     */
    public List<Detail> parserUtil(BankNoteDetailRequest request, String responStr) {
        List<Detail> details = new ArrayList<>();
        for (Element dto : replyDtos(responStr)) {
            Detail detail = new Detail();
            copy(dto, detail);
            details.add(detail);
        }
        return details;
    }

    @Override
    public EBBankDetailResponse doBiz(BankNoteDetailRequest request) {
        List<Detail> details = new ArrayList<>();
        try {
            for (String page = "1"; ; ) {
                Element body = properties("body", request.getBody()).addContent(new Element("page").setText(page));
                String reply = send(getSendMsg(packCodeless(getBizCode(), getStructIdPacker(), "", body, true)));
                details.addAll(parserUtil(request, reply));
                if (isLastPage(reply, page)) {
                    break;
                }
                page = getNextPageTag(reply, page);
            }
            if (isCodelessSide()) {
                for (Detail detail : details) {
                    detail.setNoteSidesInfos(sides(detail));
                }
            }
        } catch (Exception e) {
            EBContext.getContext().setThrowableAfterSend(e);
        }
        return new EBBankDetailResponse(details);
    }

    private List<NoteSidesInfo> sides(Detail detail) throws Exception {
        List<NoteSidesInfo> sides = new ArrayList<>();
        for (String page = getFirstPageTagSIde(); ; ) {
            Element body = new Element("body")
                    .addContent(new Element("billNo").setText(detail.getBillNo()))
                    .addContent(new Element("page").setText(page));
            String reply = send(getSendMsgSIde(packCodeless(getStructIdSide(), getStructIdSide(), "", body, true)));
            sides.addAll(parserSideUtil(detail, reply));
            if (!isSidePage() || isLastPageSide(reply, page)) {
                break;
            }
            page = getNextPageTagSide(reply, page);
        }
        if (revertSide()) {
            Collections.reverse(sides);
        }
        return sides;
    }
}
