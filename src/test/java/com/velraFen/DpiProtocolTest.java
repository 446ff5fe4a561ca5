/*
 * Tests the DPI protocol listing, the reports a box posts, and the cleanup and sync that
 * DpiProtocolTask runs, calling the task's methods directly instead of waiting for a schedule.
 * Stored rows are checked with plain SQL through column, and box replies come from
 * BoxTestSupport's answer. needSync is used as a bit set: DPI is one bit, and DPI << 1 is another
 * flag that the DPI sync must leave alone. The last test swaps the task's service for a Mockito
 * mock to see how the sync loop reacts to an error.
 */
package com.velraFen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.google.gson.JsonElement;
import com.velraFen.em.service.DpiProtocolService;
import com.velraFen.em.task.DpiProtocolTask;
import com.velraFen.server.dao.DpiProtocolDao;
import com.velraFen.server.dao.DpiProtocolGroupDao;
import com.velraFen.server.dao.DpiProtocolGroupFlowsDao;
import com.velraFen.server.entity.DeviceBoxEntity;
import com.velraFen.server.entity.DpiProtocolEntity;
import com.velraFen.server.entity.DpiProtocolGroupEntity;
import com.velraFen.server.entity.DpiProtocolGroupFlowsEntity;
import com.velraFen.server.enums.BoxSyncValues;

import java.sql.Timestamp;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.ReflectionTestUtils;

class DpiProtocolTest extends BoxTestSupport {

    /**
     * The needSync bit that the DPI sync checks and clears.
     */
    private static final int DPI = BoxSyncValues.DPI_SYNCHRONIZE.getValue();

    @Autowired
    private DpiProtocolDao dpiProtocolDao;

    @Autowired
    private DpiProtocolGroupDao dpiProtocolGroupDao;

    @Autowired
    private DpiProtocolGroupFlowsDao dpiProtocolGroupFlowsDao;

    @Autowired
    private DpiProtocolService dpiProtocolService;

    @Autowired
    private DpiProtocolTask dpiProtocolTask;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void listsTheProtocolsAndGroups() throws Exception {
        DpiProtocolGroupEntity group = new DpiProtocolGroupEntity();
        group.setGroupName("Web");
        dpiProtocolGroupDao.saveOrUpdate(group);
        DpiProtocolEntity protocol = new DpiProtocolEntity();
        protocol.setProtocol("HTTP");
        protocol.setProtocolGroupId(group.getId());
        protocol.setDpiKey("http");
        dpiProtocolDao.saveOrUpdate(protocol);

        // The response holds every protocol and group in the database, so each is picked out by
        // id; the fresh box is used only for the path.
        mockMvc.perform(get("/user/boxes/" + box("6.0.0", 0).getId() + "/dpi_protocols_groups"))
            .andExpect(status().isOk())
            .andExpect(jsonPath("$.dpiProtocolRes[?(@.id == " + protocol.getId() + ")].protocolGroupId").value(group.getId().intValue()))
            .andExpect(jsonPath("$.dpiProtocolGroupRes[?(@.id == " + group.getId() + ")].groupName").value("Web"));
    }

    @Test
    void aProportionsReportReplacesTheBoxsRows() throws Exception {
        long boxId = box("6.0.0", 0).getId();
        String row = "{\"vlan\":1,\"group1\":\"Web\",\"throughput1\":10,\"throughputTotal\":10,\"samplingTime\":1700000000000}";
        // The first report stores two recent rows and one total.
        report(boxId, "", "{\"recents\":[" + row + "," + row + "],\"totals\":[" + row + "]}");
        // The second report replaces the rows instead of adding to them: one recent row remains,
        // not three, and an empty totals list leaves no total rows.
        report(boxId, "", "{\"recents\":[" + row + "],\"totals\":[]}");

        assertEquals(List.of("Web"), column("group1", "dpi_protocol_group_proportion", boxId));
        assertEquals(List.of(), column("group1", "dpi_protocol_group_proportion_total", boxId));
    }

    @Test
    void aFlowsReportStoresOneRowPerSample() throws Exception {
        long boxId = box("6.0.0", 0).getId();
        // Two samples give two rows, read back in id order.
        report(boxId, "/flows", "{\"data\":[{\"vlan\":1,\"groupId\":3,\"throughput\":5,\"samplingTime\":1700000000000},"
            + "{\"vlan\":2,\"groupId\":3,\"throughput\":6,\"samplingTime\":1700000000000}]}");

        assertEquals(List.of("5", "6"), column("throughput", "dpi_protocol_group_flows", boxId));
    }

    @Test
    void reportsForAnUnknownBoxGive400() throws Exception {
        for (String path : List.of("", "/flows")) {
            // The body carries recents, totals and data, so it suits both paths; an unknown box
            // gives 400 here, not 404.
            mockMvc.perform(post("/user/boxes/0/dpi_protocols_groups" + path).contentType(MediaType.APPLICATION_JSON)
                    .content("{\"recents\":[],\"totals\":[],\"data\":[]}"))
                .andExpect(status().isBadRequest())
                .andExpect(content().string("DEVICE_BOX_NOT_EXIST"));
        }
    }

    @Test
    void theCleanupDeletesFlowsOlderThanSevenDays() {
        long boxId = box("6.0.0", 0).getId();
        for (long daysAgo : new long[] {8, 6}) {
            DpiProtocolGroupFlowsEntity flow = new DpiProtocolGroupFlowsEntity();
            flow.setBoxId(boxId);
            // Throughput holds the age in days, so the surviving row shows which one was kept.
            flow.setThroughput(daysAgo);
            flow.setSamplingTime(new Timestamp(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo)));
            dpiProtocolGroupFlowsDao.saveOrUpdate(flow);
        }
        dpiProtocolTask.deleteDpiProtocolFlows();

        // The 8-day row is gone and the 6-day row stays.
        assertEquals(List.of("6"), column("throughput", "dpi_protocol_group_flows", boxId));
    }

    @Test
    void theSyncClearsTheDpiBitOfABoxThatRepliesSuccess() throws Exception {
        // Both the DPI bit and the bit above it are set.
        DeviceBoxEntity box = box("6.0.0", DPI | DPI << 1);
        CompletableFuture<JsonElement> answer = answer(box.getSerialNumber() + "_dpi", true);
        dpiProtocolTask.executeSync();

        assertEquals("SyncDpiApplicationMessage", received(answer).getAsJsonObject().get("type").getAsString());
        // Only the DPI bit is cleared, and the other flag survives the successful sync.
        assertEquals(DPI << 1, deviceBoxDao.findOne(box.getId()).getNeedSync());
    }

    @Test
    void theSyncLeavesTheFlagOnOldAndFailingBoxesAndMovesOn() throws Exception {
        DeviceBoxEntity old = box("5.9.9", DPI);
        DeviceBoxEntity failing = box("6.1.0", DPI);
        box("6.1.0", DPI << 1);
        CompletableFuture<JsonElement> answer = answer(failing.getSerialNumber() + "_dpi", false);

        // syncDpiProtocol takes the id to start after and returns the id of the box it worked on:
        // starting just before old, it passes over old, syncs failing and returns its id even
        // though the reply is a failure.
        assertEquals(failing.getId(), dpiProtocolService.syncDpiProtocol(old.getId() - 1));
        // The call has already had the reply by now, so this only waits for the answerer thread to
        // finish.
        received(answer);
        // The third box has only the other bit, so no box after failing needs a DPI sync, and 0
        // marks the end.
        assertEquals(0, dpiProtocolService.syncDpiProtocol(failing.getId()));
        // Neither the old box nor the failing box loses its DPI bit.
        assertEquals(DPI, old.getNeedSync());
        assertEquals(DPI, failing.getNeedSync());
    }

    @Test
    void aSyncErrorEndsThePass() {
        DpiProtocolService service = mock(DpiProtocolService.class);
        // The loop starts at 0 and goes on from each returned id, so 0 leads to 5.
        when(service.syncDpiProtocol(0)).thenReturn(5L);
        // The first call with 5 throws; a second call would get 0 and end the loop normally.
        when(service.syncDpiProtocol(5)).thenThrow(new IllegalStateException()).thenReturn(0L);
        DpiProtocolTask task = new DpiProtocolTask();
        // The task is built by hand, so its service is set by field name.
        ReflectionTestUtils.setField(task, "dpiProtocolService", service);
        task.executeSync();

        // verify checks for exactly one call with 5, so the error ended the pass and the task did
        // not try 5 again.
        verify(service).syncDpiProtocol(5);
    }

    private void report(long boxId, String path, String body) throws Exception {
        mockMvc.perform(post("/user/boxes/" + boxId + "/dpi_protocols_groups" + path)
            .contentType(MediaType.APPLICATION_JSON).content(body)).andExpect(status().isOk());
    }

    private List<String> column(String column, String table, long boxId) {
        // The column and table names are joined into the SQL as given, the box id is bound as a
        // parameter, and rows come back in id order.
        return jdbcTemplate.queryForList("select " + column + " from " + table + " where box_id = ? order by id",
            String.class, boxId);
    }
}
