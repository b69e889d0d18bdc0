/*
 * Registers the HSB_DC bank version with the note framework. It names the bank, sets transport
 * defaults, lists the service classes available for routing, and declares the front-proxy login
 * fields. The routing classes come in pairs that test IsNewECDS for "0": the codeless adapters
 * accept "0", and the older adapters accept every other value. The constants CORP_NO and
 * waiting4Data are public, so other classes can read the same key names that are used here as
 * login field names. baseConfigInit and metaDataInit override FBEMetaDataTemplate hooks to fill in
 * settings.
 */
package kd.ebg.note.banks.hsb.dc;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.note.banks.hsb.dc.services.NotePayableAdapterImpl;
import kd.ebg.note.banks.hsb.dc.services.NoteRecivableAdapterImpl;
import kd.ebg.note.banks.hsb.dc.services.OldNoteInfoImpl;
import kd.ebg.note.banks.hsb.dc.services.OldNotePayableAdapterImpl;
import kd.ebg.note.banks.hsb.dc.services.OldNoteRecivableAdapterImpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.detail.CodeLessNoteDetailPretreat;
import kd.ebg.note.banks.hsb.dc.services.newnote.detail.CodelessNoteDetailImpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.detail.OldCodeLessNoteDetailPretreat;
import kd.ebg.note.banks.hsb.dc.services.newnote.info.CodelessNoteInfoImpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.payable.CodelessQueryPayablempl;
import kd.ebg.note.banks.hsb.dc.services.newnote.payable.accept.CodelessAcceptNotePayableImpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.payable.cancel.CodelessCancelNotePayableImpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.payable.cancel.CodelessQueryPayableCancelmpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.payable.receive.CodelessReceiveNotePayableImpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.payable.register.CodelessQueryRegisterImpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.payable.register.CodelessRegisterNotePayableImpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.payable.revocation.CodelessRevocationNotePayableImpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.receiable.CodelessQueryReceivablempl;
import kd.ebg.note.banks.hsb.dc.services.newnote.receiable.cancel.CodelessCancelNoteReceivableImpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.receiable.cancel.CodelessQueryReceivableCancelmpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.receiable.discount.CodelessDiscountNoteReceivableImpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.receiable.endorse.CodelessEndorseNoteReceivableImpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.receiable.payment.CodelessPaymentNoteReceivableImpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.receiable.pledge.CodelessPledgeNoteReceivableImpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.receiable.signin.CodelessSigninNoteReceivableImpl;
import kd.ebg.note.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.note.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.note.common.framework.properties.BankPropertyConfig;

public class HsbDcMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {
    /**
     * Besides its use in requests, this is also the key of a hidden front-proxy login field
     * declared in getFrontProxyConfig.
     */
    public static final String CORP_NO = "CORP_NO";//请求交易统一使用的corp_no
    /**
     * Used as the key of a hidden front-proxy login field, so the value is read back under this
     * exact name.
     */
    public static final String waiting4Data = "waiting4Data";//waiting4Data

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // The codeless adapters refer to several of these classes by class-name string, so those
        // classes appear here as well. For each adapter pair, the match methods are exact
        // opposites on IsNewECDS "0". Any given payable or receivable request therefore matches
        // exactly one adapter of its pair.
        return Lists.newArrayList(
                NotePayableAdapterImpl.class,
                NoteRecivableAdapterImpl.class,
                //======================= 老指令标记=======================
                OldNotePayableAdapterImpl.class,//老指令应付
                OldNoteRecivableAdapterImpl.class,//老指令 应收票据
                CodeLessNoteDetailPretreat.class,//无码票据明细 路由
                OldCodeLessNoteDetailPretreat.class,//老方式 无码票据明细 路由
                CodelessNoteDetailImpl.class,//票据明细查询
                //应付
                CodelessQueryPayablempl.class,//应付票据查询
                CodelessAcceptNotePayableImpl.class,// 无码汇票承兑申请
                CodelessCancelNotePayableImpl.class,//应付票据作废
                CodelessReceiveNotePayableImpl.class,//无码汇票收票
                CodelessRegisterNotePayableImpl.class,//无码汇票登记
                CodelessRevocationNotePayableImpl.class,//无码汇票撤销
                //应收
                CodelessCancelNoteReceivableImpl.class,//无码电票作废
                CodelessQueryReceivablempl.class,//查询票据明细
                CodelessDiscountNoteReceivableImpl.class,// 无码汇票贴现
                CodelessEndorseNoteReceivableImpl.class,//无码汇票背书
                CodelessPaymentNoteReceivableImpl.class,//无码汇票提示付款
                CodelessPledgeNoteReceivableImpl.class,//无码汇票质押
                CodelessSigninNoteReceivableImpl.class,//无码汇票签收
                CodelessQueryRegisterImpl.class,//无码汇票登记查询
                CodelessQueryPayableCancelmpl.class,//应付票据作废查询
                CodelessQueryReceivableCancelmpl.class,//无码 扩展类 查询电票可作废状态
                //详情
                OldNoteInfoImpl.class,//老方式详情
                CodelessNoteInfoImpl.class//无码详情
        );
    }

    /**
     * No batch sequence-ID creators are registered, and a new empty list is built on each call.
     */
    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        return new ArrayList<Class<? extends IBankBatchSeqIDCreator>>();
    }

    /**
     * No detail sequence-ID creators are registered either. The result is empty in the same way as
     * the batch list.
     */
    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        return new ArrayList<Class<? extends IBankDetailSeqIDCreator>>();
    }


    /**
     * Builds a new config on each call. Its version ID, the literal "HSB_DC", matches the one set
     * in metaDataInit.
     */
    @Override
    public BankPropertyConfig getPropertyConfig() {
        return new BankBusinessConfig();
    }

    /**
     * Sets the transport defaults for this bank: plain HTTP, a timeout value of 3 in whatever unit
     * setTimeOut expects, and GBK.
     */
    @Override
    public void baseConfigInit() {
        //根据银行的基础配置进行修改
        setExchangeProtocol("HTTP");
        setTimeOut(3);    //超时时间
        // GBK is the charset handed to the framework for bank messages, so Chinese text in packets
        // is encoded and decoded with it.
        setCharSet("GBK");
    }

    @Override
    public void metaDataInit() {
        // The bank name and the description both use resource key HsbDcMetaDataImpl_0, so they
        // always show the same localized text.
        setBankName(ResManager.loadKDString("徽商银行", "HsbDcMetaDataImpl_0", "ebg-note-banks-hsb-dc", new Object[0]));
        // Kept equal to BankBusinessConfig.getBankVersionID, which returns the same literal.
        setBankVersionID("HSB_DC");
        setBankShortName("HSB");
        setBankVersionName(ResManager.loadKDString("徽商银行直联版", "HsbDcMetaDataImpl_1", "ebg-note-banks-hsb-dc", new Object[0]));
        setDescription(ResManager.loadKDString("徽商银行", "HsbDcMetaDataImpl_0", "ebg-note-banks-hsb-dc", new Object[0]));
        // The list is empty, so no extra front-machine parameter names are declared for this bank.
        setKeyNames(Lists.newArrayList());//额外需要在前置机配置的参数
    }


    @Override
    public List<BankLoginConfig> getFrontProxyConfig() {
        // Declares five login fields. frontProxy_Port is an integer capped at 65535, the highest
        // TCP port. frontProxyProtocol is fixed to HTTP, read-only and hidden. frontProxy_timeOut,
        // CORP_NO and waiting4Data are hidden, each with "5" as its value argument. The "5" for
        // the timeout is separate from the 3 set in baseConfigInit.
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig("frontProxy_Port",
                        new MultiLangEnumBridge("", "", "ebg-aqap-banks-lzccb-dc"),
                        new MultiLangEnumBridge("", "", "ebg-aqap-banks-lzccb-dc"),
                        "", false, false).set2Integer().set2MaxValueNum(65535),
                BankLoginConfigUtil.getMlBankLoginConfig("frontProxyProtocol",
                        new MultiLangEnumBridge("", "", "ebg-aqap-banks-lzccb-dc"),
                        "HTTP").set2ReadOnly().setHidden(true),
                BankLoginConfigUtil.getMlBankLoginConfig("frontProxy_timeOut",
                        new MultiLangEnumBridge("", "", "ebg-aqap-banks-lzccb-dc"),
                        "5").setHidden(true),
                //写死的字段     客户号
                BankLoginConfigUtil.getMlBankLoginConfig(CORP_NO,
                        new MultiLangEnumBridge("", "", "ebg-aqap-banks-lzccb-dc"),
                        "5").setHidden(true),
                //前置机 是否必须等待返回数据
                BankLoginConfigUtil.getMlBankLoginConfig(waiting4Data,
                        new MultiLangEnumBridge("", "", "ebg-aqap-banks-lzccb-dc"),
                        "5").setHidden(true));
    }

}
