/*
 * Stores and serves DPI protocol data for device boxes: it returns the protocol catalogue,
 * replaces per-box proportion snapshots, appends per-box flow samples, prunes old flow samples,
 * and asks boxes flagged for DPI sync to synchronize over RabbitMQ. Each method that takes a box
 * id first loads the box and fails with a BusinessException through Validator.notNull if it is
 * absent. Transactions are read-only by default at class level, and each writing method overrides
 * this with readOnly = false. syncDpiProtocol works in batches keyed by lastId and returns a
 * cursor id, or 0 when the batch is empty.
 */
package com.velraFen.em.service.impl;

import com.google.gson.Gson;
import com.velraFen.em.bean.DpiProtocolGroupFlowsBean;
import com.velraFen.em.bean.DpiProtocolGroupProportionsBean;
import com.velraFen.em.bean.DpiProtocolGroupProportionsRecentBean;
import com.velraFen.em.bean.DpiProtocolGroupProportionsTotalBean;
import com.velraFen.em.rest.response.DpiListRes;
import com.velraFen.em.rest.response.DpiProtocolGroupRes;
import com.velraFen.em.rest.response.DpiProtocolRes;
import com.velraFen.em.service.DpiProtocolService;
import com.velraFen.exception.BusinessException;
import com.velraFen.model.CommonMessage;
import com.velraFen.model.CommonResult;
import com.velraFen.mq.SyncDpiApplicationMessage;
import com.velraFen.server.dao.DeviceBoxDao;
import com.velraFen.server.dao.DpiCustomProtocolCidrDao;
import com.velraFen.server.dao.DpiCustomProtocolDao;
import com.velraFen.server.dao.DpiCustomProtocolDomainDao;
import com.velraFen.server.dao.DpiProtocolDao;
import com.velraFen.server.dao.DpiProtocolGroupDao;
import com.velraFen.server.dao.DpiProtocolGroupFlowsDao;
import com.velraFen.server.dao.DpiProtocolGroupProportionDao;
import com.velraFen.server.dao.DpiProtocolGroupProportionTotalDao;
import com.velraFen.server.entity.DeviceBoxEntity;
import com.velraFen.server.entity.DpiProtocolEntity;
import com.velraFen.server.entity.DpiProtocolGroupEntity;
import com.velraFen.server.entity.DpiProtocolGroupFlowsEntity;
import com.velraFen.server.entity.DpiProtocolGroupProportionEntity;
import com.velraFen.server.entity.DpiProtocolGroupProportionTotalEntity;
import com.velraFen.server.enums.BoxSyncValues;
import com.velraFen.server.model.CustomerErrorConstants;
import com.velraFen.server.model.Validator;
import com.velraFen.util.StringUtil;

import java.sql.Timestamp;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * A Spring-managed singleton, so the injected DAOs and templates are shared by all callers and the
 * class holds no per-request state of its own.
 */
@Service
@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
public class DpiProtocolServiceImpl implements DpiProtocolService {
    @Autowired
    private DpiProtocolGroupDao dpiProtocolGroupDao;
    @Autowired
    private DpiProtocolDao dpiProtocolDao;
    @Autowired
    private DeviceBoxDao deviceBoxDao;
    @Autowired
    private DpiProtocolGroupProportionDao dpiProtocolGroupProportionDao;
    @Autowired
    private DpiProtocolGroupFlowsDao dpiProtocolGroupFlowsDao;
    @Autowired
    private DpiProtocolGroupProportionTotalDao dpiProtocolGroupProportionTotalDao;
    @Autowired
    private DpiCustomProtocolCidrDao dpiCustomProtocolCidrDao;
    @Autowired
    private DpiCustomProtocolDomainDao dpiCustomProtocolDomainDao;
    @Autowired
    private DpiCustomProtocolDao dpiCustomProtocolDao;
    /**
     * Used only in syncDpiProtocol to turn each box's string reply into a CommonResult.
     */
    @Autowired
    private Gson gson;
    /**
     * Used for a blocking request-and-reply exchange with each box during syncDpiProtocol.
     */
    @Autowired
    private RabbitTemplate rabbitTemplate;

    /**
     * Returns every protocol group and every protocol from their full tables, with no filtering by
     * box; boxId is only checked for existence.
     */
    @Override
    public DpiListRes getDpiProtocol(Long boxId) {
        // findAll returns all groups, each mapped to a response object carrying only id, name and
        // creation time.
        List<DpiProtocolGroupEntity> dpiProtocolGroupEntityList = dpiProtocolGroupDao.findAll();
        List<DpiProtocolGroupRes> dpiProtocolGroupResList = new LinkedList<>();
        dpiProtocolGroupEntityList.forEach(dpiProtocolGroupEntity -> {
            dpiProtocolGroupResList.add(new DpiProtocolGroupRes(dpiProtocolGroupEntity.getId(), dpiProtocolGroupEntity.getGroupName(), dpiProtocolGroupEntity.getCreateTime()));
        });
        // Each protocol keeps its group id, so a client can join protocols to the groups listed
        // above.
        List<DpiProtocolEntity> dpiProtocolEntityList = dpiProtocolDao.findAll();
        List<DpiProtocolRes> dpiProtocolResList = new LinkedList<>();
        dpiProtocolEntityList.forEach(dpiProtocolEntity -> {
            dpiProtocolResList.add(new DpiProtocolRes(dpiProtocolEntity.getId(), dpiProtocolEntity.getProtocol(), dpiProtocolEntity.getProtocolGroupId(), dpiProtocolEntity.getDpiKey(), dpiProtocolEntity.getDefinition()));
        });
        // The box lookup runs after both lists are built, so an unknown boxId still throws the
        // BusinessException and no response is returned.
        DeviceBoxEntity deviceBoxEntity = deviceBoxDao.findOne(boxId);
        Validator.notNull(deviceBoxEntity, CustomerErrorConstants.DEVICE_BOX_NOT_EXIST, BusinessException.class);
        dpiCustomProtocolDao.findByUserId(deviceBoxEntity.getUserId());
        // The constructor takes the protocol list first and the group list second.
        return new DpiListRes(dpiProtocolResList, dpiProtocolGroupResList);
    }

    /**
     * Replaces, rather than adds to, the stored proportion snapshot of one box: existing recent
     * rows and total rows are deleted, then one row is written for each entry of recents and of
     * totals. All of it runs in one writable transaction, so an unchecked exception partway
     * through rolls back the deletes as well under Spring's default rollback rule.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
    public void addDpiProtocolProportion(DpiProtocolGroupProportionsBean dpiProtocolGroupProportionsBean) {

        // The box must exist before anything is deleted; a missing box throws before any table is
        // touched.
        DeviceBoxEntity deviceBoxEntity = deviceBoxDao.findOne(dpiProtocolGroupProportionsBean.getBoxId());
        Validator.notNull(deviceBoxEntity, CustomerErrorConstants.DEVICE_BOX_NOT_EXIST, BusinessException.class);

        // Deleting first makes a resend replace the snapshot instead of piling up rows; an empty
        // recents list leaves the box with no recent rows at all.
        dpiProtocolGroupProportionDao.deleteByBoxId(dpiProtocolGroupProportionsBean.getBoxId());

        // The totals table is cleared in the same step, so recents and totals are always replaced
        // together.
        dpiProtocolGroupProportionTotalDao.deleteByBoxId(dpiProtocolGroupProportionsBean.getBoxId());

        // A null list here throws NullPointerException at forEach, which rolls back the deletes
        // above.
        List<DpiProtocolGroupProportionsRecentBean> recents = dpiProtocolGroupProportionsBean.getRecents();

        recents.forEach(dpiProtocolGroupProportionsRecentBean -> {

            DpiProtocolGroupProportionEntity dpiProtocolGroupProportionEntity = new DpiProtocolGroupProportionEntity();
            // The box id comes from the outer bean, not from each item, so every row belongs to
            // the box that was validated.
            dpiProtocolGroupProportionEntity.setBoxId(dpiProtocolGroupProportionsBean.getBoxId());
            dpiProtocolGroupProportionEntity.setVlan(dpiProtocolGroupProportionsRecentBean.getVlan());
            dpiProtocolGroupProportionEntity.setSamplingTime(dpiProtocolGroupProportionsRecentBean.getSamplingTime());
            // The ten group and throughput slots are copied one to one; ThroughputOther and
            // ThroughputTotal below are stored as sent, not computed here.
            dpiProtocolGroupProportionEntity.setGroup1(dpiProtocolGroupProportionsRecentBean.getGroup1());
            dpiProtocolGroupProportionEntity.setThroughput1(dpiProtocolGroupProportionsRecentBean.getThroughput1());
            dpiProtocolGroupProportionEntity.setGroup2(dpiProtocolGroupProportionsRecentBean.getGroup2());
            dpiProtocolGroupProportionEntity.setThroughput2(dpiProtocolGroupProportionsRecentBean.getThroughput2());
            dpiProtocolGroupProportionEntity.setGroup3(dpiProtocolGroupProportionsRecentBean.getGroup3());
            dpiProtocolGroupProportionEntity.setThroughput3(dpiProtocolGroupProportionsRecentBean.getThroughput3());
            dpiProtocolGroupProportionEntity.setGroup4(dpiProtocolGroupProportionsRecentBean.getGroup4());
            dpiProtocolGroupProportionEntity.setThroughput4(dpiProtocolGroupProportionsRecentBean.getThroughput4());
            dpiProtocolGroupProportionEntity.setGroup5(dpiProtocolGroupProportionsRecentBean.getGroup5());
            dpiProtocolGroupProportionEntity.setThroughput5(dpiProtocolGroupProportionsRecentBean.getThroughput5());
            dpiProtocolGroupProportionEntity.setGroup6(dpiProtocolGroupProportionsRecentBean.getGroup6());
            dpiProtocolGroupProportionEntity.setThroughput6(dpiProtocolGroupProportionsRecentBean.getThroughput6());
            dpiProtocolGroupProportionEntity.setGroup7(dpiProtocolGroupProportionsRecentBean.getGroup7());
            dpiProtocolGroupProportionEntity.setThroughput7(dpiProtocolGroupProportionsRecentBean.getThroughput7());
            dpiProtocolGroupProportionEntity.setGroup8(dpiProtocolGroupProportionsRecentBean.getGroup8());
            dpiProtocolGroupProportionEntity.setThroughput8(dpiProtocolGroupProportionsRecentBean.getThroughput8());
            dpiProtocolGroupProportionEntity.setGroup9(dpiProtocolGroupProportionsRecentBean.getGroup9());
            dpiProtocolGroupProportionEntity.setThroughput9(dpiProtocolGroupProportionsRecentBean.getThroughput9());
            dpiProtocolGroupProportionEntity.setGroup10(dpiProtocolGroupProportionsRecentBean.getGroup10());
            dpiProtocolGroupProportionEntity.setThroughput10(dpiProtocolGroupProportionsRecentBean.getThroughput10());
            dpiProtocolGroupProportionEntity.setThroughputOther(dpiProtocolGroupProportionsRecentBean.getThroughputOther());
            dpiProtocolGroupProportionEntity.setThroughputTotal(dpiProtocolGroupProportionsRecentBean.getThroughputTotal());
            // A fresh entity is built on each iteration, so each list entry becomes its own row.
            dpiProtocolGroupProportionDao.saveOrUpdate(dpiProtocolGroupProportionEntity);

        });

        // Totals are mapped field for field the same way as recents, but into the totals table.
        List<DpiProtocolGroupProportionsTotalBean> totals = dpiProtocolGroupProportionsBean.getTotals();
        totals.forEach(dpiProtocolGroupProportionsTotalBean -> {

            DpiProtocolGroupProportionTotalEntity dpiProtocolGroupProportionTotalEntity = new DpiProtocolGroupProportionTotalEntity();
            dpiProtocolGroupProportionTotalEntity.setBoxId(dpiProtocolGroupProportionsBean.getBoxId());
            dpiProtocolGroupProportionTotalEntity.setVlan(dpiProtocolGroupProportionsTotalBean.getVlan());
            dpiProtocolGroupProportionTotalEntity.setSamplingTime(dpiProtocolGroupProportionsTotalBean.getSamplingTime());
            dpiProtocolGroupProportionTotalEntity.setGroup1(dpiProtocolGroupProportionsTotalBean.getGroup1());
            dpiProtocolGroupProportionTotalEntity.setThroughput1(dpiProtocolGroupProportionsTotalBean.getThroughput1());
            dpiProtocolGroupProportionTotalEntity.setGroup2(dpiProtocolGroupProportionsTotalBean.getGroup2());
            dpiProtocolGroupProportionTotalEntity.setThroughput2(dpiProtocolGroupProportionsTotalBean.getThroughput2());
            dpiProtocolGroupProportionTotalEntity.setGroup3(dpiProtocolGroupProportionsTotalBean.getGroup3());
            dpiProtocolGroupProportionTotalEntity.setThroughput3(dpiProtocolGroupProportionsTotalBean.getThroughput3());
            dpiProtocolGroupProportionTotalEntity.setGroup4(dpiProtocolGroupProportionsTotalBean.getGroup4());
            dpiProtocolGroupProportionTotalEntity.setThroughput4(dpiProtocolGroupProportionsTotalBean.getThroughput4());
            dpiProtocolGroupProportionTotalEntity.setGroup5(dpiProtocolGroupProportionsTotalBean.getGroup5());
            dpiProtocolGroupProportionTotalEntity.setThroughput5(dpiProtocolGroupProportionsTotalBean.getThroughput5());
            dpiProtocolGroupProportionTotalEntity.setGroup6(dpiProtocolGroupProportionsTotalBean.getGroup6());
            dpiProtocolGroupProportionTotalEntity.setThroughput6(dpiProtocolGroupProportionsTotalBean.getThroughput6());
            dpiProtocolGroupProportionTotalEntity.setGroup7(dpiProtocolGroupProportionsTotalBean.getGroup7());
            dpiProtocolGroupProportionTotalEntity.setThroughput7(dpiProtocolGroupProportionsTotalBean.getThroughput7());
            dpiProtocolGroupProportionTotalEntity.setGroup8(dpiProtocolGroupProportionsTotalBean.getGroup8());
            dpiProtocolGroupProportionTotalEntity.setThroughput8(dpiProtocolGroupProportionsTotalBean.getThroughput8());
            dpiProtocolGroupProportionTotalEntity.setGroup9(dpiProtocolGroupProportionsTotalBean.getGroup9());
            dpiProtocolGroupProportionTotalEntity.setThroughput9(dpiProtocolGroupProportionsTotalBean.getThroughput9());
            dpiProtocolGroupProportionTotalEntity.setGroup10(dpiProtocolGroupProportionsTotalBean.getGroup10());
            dpiProtocolGroupProportionTotalEntity.setThroughput10(dpiProtocolGroupProportionsTotalBean.getThroughput10());
            dpiProtocolGroupProportionTotalEntity.setThroughputOther(dpiProtocolGroupProportionsTotalBean.getThroughputOther());
            dpiProtocolGroupProportionTotalEntity.setThroughputTotal(dpiProtocolGroupProportionsTotalBean.getThroughputTotal());
            dpiProtocolGroupProportionTotalDao.saveOrUpdate(dpiProtocolGroupProportionTotalEntity);

        });

    }

    /**
     * Unlike the proportion method, this one deletes nothing: each item of data becomes a new flow
     * row for the box, and rows build up until deleteDpiProtocolFlows prunes them.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
    public void addDpiProtocolFlows(DpiProtocolGroupFlowsBean dpiProtocolGroupFlowsBean) {

        // Validation comes before the loop, so an unknown box writes no rows.
        DeviceBoxEntity deviceBoxEntity = deviceBoxDao.findOne(dpiProtocolGroupFlowsBean.getBoxId());
        Validator.notNull(deviceBoxEntity, CustomerErrorConstants.DEVICE_BOX_NOT_EXIST, BusinessException.class);

        // A null data list throws NullPointerException here; an empty one writes nothing.
        dpiProtocolGroupFlowsBean.getData().forEach(dpiProtocolGroupFlowsItemBean -> {

            DpiProtocolGroupFlowsEntity dpiProtocolGroupFlowsEntity = new DpiProtocolGroupFlowsEntity();
            // The box id is taken from the outer bean for every item, while vlan, group,
            // throughput and sampling time come from the item.
            dpiProtocolGroupFlowsEntity.setBoxId(dpiProtocolGroupFlowsBean.getBoxId());
            dpiProtocolGroupFlowsEntity.setVlan(dpiProtocolGroupFlowsItemBean.getVlan());
            dpiProtocolGroupFlowsEntity.setGroupId(dpiProtocolGroupFlowsItemBean.getGroupId());
            dpiProtocolGroupFlowsEntity.setThroughput(dpiProtocolGroupFlowsItemBean.getThroughput());
            dpiProtocolGroupFlowsEntity.setSamplingTime(dpiProtocolGroupFlowsItemBean.getSamplingTime());
            dpiProtocolGroupFlowsDao.saveOrUpdate(dpiProtocolGroupFlowsEntity);

        });

    }

    /**
     * The cutoff is now minus TimeUnit.DAYS.toMillis(7), which is 604,800,000 ms; the clock is the
     * server's own, not the boxes' sampling clocks.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
    public void deleteDpiProtocolFlows() {
        // Removes flow records sampled more than seven days ago
        dpiProtocolGroupFlowsDao.deleteBySamplingTime(new Timestamp(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7L)));
    }

    /**
     * Handles one batch of boxes with the DPI sync bit set, looked up from lastId. It returns the
     * id of the batch's last box whether or not any box replied with success, and 0 when the batch
     * is empty, so a caller can loop by feeding the result back as lastId until it gets 0.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
    public long syncDpiProtocol(long lastId) {
        // The DPI_SYNCHRONIZE value is passed to the DAO along with lastId to select which boxes
        // form this batch.
        List<DeviceBoxEntity> deviceBoxEntityList = deviceBoxDao.findByEmIdAndNeedSync(BoxSyncValues.DPI_SYNCHRONIZE.getValue(), lastId);
        // Returning 0 here is the only end-of-work signal; no box is contacted.
        if (deviceBoxEntityList == null || deviceBoxEntityList.isEmpty())
            return 0;
        deviceBoxEntityList.forEach(boxEntity -> {
            // Only boxes for which StringUtil.compareVersion returns true against 6.0.0 are
            // messaged; the rest keep their sync bit and appear again in later batches.
            if (StringUtil.compareVersion(boxEntity.getSoftwareVersion(), "6.0.0")) {
                // The message type is the simple class name of SyncDpiApplicationMessage, sent
                // with an empty instance of that class.
                CommonMessage commonMessage = new CommonMessage(SyncDpiApplicationMessage.class.getSimpleName(), new SyncDpiApplicationMessage());
                // The routing key is the box serial number with "_dpi" appended; the call blocks
                // until a reply arrives or the template's reply timeout passes, in which case it
                // returns null.
                String reply = (String) rabbitTemplate.convertSendAndReceive(boxEntity.getSerialNumber() + "_dpi", commonMessage);
                // Gson returns null for a null reply string, so a timed-out box yields a null
                // result instead of an exception.
                CommonResult commonResult = gson.fromJson(reply, CommonResult.class);
                // A null result and a reply with success false are treated alike: the sync bit
                // stays set and the box is tried again later.
                if (commonResult != null && commonResult.isSuccess()) {
                    // Clear the DPI sync flag once the box has acknowledged
                    boxEntity.setNeedSync(boxEntity.getNeedSync() & ~(BoxSyncValues.DPI_SYNCHRONIZE.getValue()));
                    // The AND with the inverted bit clears only the DPI flag: with needSync 6 and
                    // a DPI value of 4, 6 & ~4 leaves 2, so other pending sync bits survive the
                    // save.
                    deviceBoxDao.saveOrUpdate(boxEntity);
                }
            }
        });
        // The id is read from the list's last element, so it depends on the order the DAO returns
        // boxes in, not on which boxes succeeded.
        return deviceBoxEntityList.get(deviceBoxEntityList.size() - 1).getId();

    }
}
