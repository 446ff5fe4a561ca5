/*
 * Drives the box L7 security rule endpoints through MockMvc against a real database and broker,
 * then checks both the stored rows and the message the box receives. Each request goes through
 * send or create, which start an answerer on the box's "_dpi" queue before performing the request
 * and return the JSON of what the box got. rules(String...) seeds rows directly, and
 * rules(Function) reads one field of every stored rule in findByBoxId order. setUp gives each test
 * a 4.3.0 box plus one inbuilt and one custom DPI protocol whose keys carry that box's id, and the
 * assertions compare against those protocols' ids and keys.
 */
package com.velraFen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.velraFen.em.service.BoxL7SecurityRuleService;
import com.velraFen.server.dao.BoxL7SecurityRuleDao;
import com.velraFen.server.dao.DpiCustomProtocolDao;
import com.velraFen.server.dao.DpiProtocolDao;
import com.velraFen.server.entity.BoxL7SecurityRuleEntity;
import com.velraFen.server.entity.DeviceBoxEntity;
import com.velraFen.server.entity.DpiCustomProtocolEntity;
import com.velraFen.server.entity.DpiProtocolEntity;
import com.velraFen.server.model.configuration.L7SecurityRule;

import java.sql.Timestamp;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class BoxL7SecurityRuleTest extends BoxTestSupport {

    @Autowired
    private BoxL7SecurityRuleDao boxL7SecurityRuleDao;

    @Autowired
    private DpiProtocolDao dpiProtocolDao;

    @Autowired
    private DpiCustomProtocolDao dpiCustomProtocolDao;

    @Autowired
    private BoxL7SecurityRuleService boxL7SecurityRuleService;

    /**
     * The box created in setUp; aBoxOlderThan430GetsTheBareListOnItsOwnQueue replaces it, so later
     * helper calls in that test act on the older box.
     */
    private DeviceBoxEntity box;

    /**
     * Rules name it by its id with type "inbuilt", and its dpiKey is what the box message carries
     * as the application.
     */
    private DpiProtocolEntity inbuilt;

    /**
     * Requests name this protocol as 100000 plus its id, and the stored rule keeps only its id
     * with type "custom".
     */
    private DpiCustomProtocolEntity custom;

    @BeforeEach
    void setUp() {
        // At version 4.3.0 the box is sent messages on its "_dpi" queue, as send expects; a 4.2.9
        // box gets them on "_sync_l7_security_rule" instead.
        box = box("4.3.0", 0);
        inbuilt = new DpiProtocolEntity();
        inbuilt.setDpiKey("inbuilt" + box.getId());
        dpiProtocolDao.saveOrUpdate(inbuilt);
        custom = new DpiCustomProtocolEntity();
        custom.setProtocolKey("custom" + box.getId());
        dpiCustomProtocolDao.saveOrUpdate(custom);
    }

    @Test
    void getEchoesTheBoxId() throws Exception {
        // No box 42 is created here, yet the GET answers 200 with the path's id as its whole body.
        mockMvc.perform(get("/user/boxes/42/l7_security_rule")).andExpect(status().isOk()).andExpect(content().string("42"));
    }

    @Test
    void createPlacesTheRuleAtItsSeqNumAndSendsTheFullList() throws Exception {
        // A seqNum of null, 0 or 9 (past the end) appends, so the list grows a, b, c; d at seqNum
        // 2 then goes in second and pushes b and c down, giving a, d, b, c numbered 1 to 4.
        create("a", null, 0L);
        create("b", 0, inbuilt.getId());
        create("c", 9, 100000L + custom.getId());
        // Only the last request's message is kept; it carries the whole list after the insert, not
        // just d.
        JsonElement sent = create("d", 2, 0L);

        assertEquals(List.of("a", "d", "b", "c"), rules(BoxL7SecurityRuleEntity::getAction));
        assertEquals(List.of(1, 2, 3, 4), rules(BoxL7SecurityRuleEntity::getSeqNum));
        assertEquals(List.of(0L, 0L, inbuilt.getId(), custom.getId()), rules(BoxL7SecurityRuleEntity::getProtocol));
        assertEquals(List.of("inbuilt", "inbuilt", "inbuilt", "custom"), rules(BoxL7SecurityRuleEntity::getType));
        assertEquals("BoxL7SecurityRuleMessage", sent.getAsJsonObject().get("type").getAsString());
        // Protocol 0 goes out as application "all", an inbuilt protocol as its dpiKey and a custom
        // one as its protocolKey, all in seqNum order.
        assertEquals(List.of("all", "all", inbuilt.getDpiKey(), custom.getProtocolKey()),
            applications(sent.getAsJsonObject().get("data")));
    }

    @Test
    void updateMovesTheRuleDownAndUp() throws Exception {
        // Index 1 of the seeded list is b; each update below also renames its action to B.
        long b = rules("a", "b", "c", "d").get(1).getId();
        // Moving b from 2 to 4 shifts c and d up one place.
        send(put("/user/boxes/" + box.getId() + "/l7_security_rule/" + b), "{\"protocol\":0,\"action\":\"B\",\"seqNum\":4}");
        assertEquals(List.of("a", "c", "d", "B"), rules(BoxL7SecurityRuleEntity::getAction));

        // Moving back from 4 to 2 shifts c and d down again, with seqNums still 1 to 4 and no gap
        // or duplicate, and the box is sent all four rules.
        JsonElement sent = send(put("/user/boxes/" + box.getId() + "/l7_security_rule/" + b),
            "{\"protocol\":0,\"action\":\"B\",\"seqNum\":2}");
        assertEquals(List.of("a", "B", "c", "d"), rules(BoxL7SecurityRuleEntity::getAction));
        assertEquals(List.of(1, 2, 3, 4), rules(BoxL7SecurityRuleEntity::getSeqNum));
        assertEquals(4, sent.getAsJsonObject().get("data").getAsJsonArray().size());

        // A seqNum of 0 on update moves the rule to the end, as it appends on create.
        send(put("/user/boxes/" + box.getId() + "/l7_security_rule/" + b), "{\"protocol\":0,\"action\":\"B\",\"seqNum\":0}");
        assertEquals(List.of("a", "c", "d", "B"), rules(BoxL7SecurityRuleEntity::getAction));
        assertEquals(List.of(1, 2, 3, 4), rules(BoxL7SecurityRuleEntity::getSeqNum));
    }

    @Test
    void deleteClosesTheGap() throws Exception {
        long b = rules("a", "b", "c").get(1).getId();
        // The delete carries an empty body; its message, like those of create and update, holds
        // the remaining list.
        JsonElement sent = send(delete("/user/boxes/" + box.getId() + "/l7_security_rule/" + b), "");

        assertEquals(List.of("a", "c"), rules(BoxL7SecurityRuleEntity::getAction));
        // c takes seqNum 2 where b was.
        assertEquals(List.of(1, 2), rules(BoxL7SecurityRuleEntity::getSeqNum));
        assertEquals(2, sent.getAsJsonObject().get("data").getAsJsonArray().size());
    }

    @Test
    void importStoresTheRulesInOrder() {
        // Imported rules name protocols by key: "all", "custom_" plus a custom protocolKey, or an
        // inbuilt dpiKey, and fields use snake_case such as src_cidr.
        List<L7SecurityRule> imported = new Gson().fromJson("[{\"protocol\":\"all\",\"src_cidr\":\"10.0.0.0/8\",\"action\":\"a\"},"
                + "{\"protocol\":\"custom_" + custom.getProtocolKey() + "\",\"action\":\"b\"},"
                + "{\"protocol\":\"" + inbuilt.getDpiKey() + "\",\"dst_cidr\":\"0.0.0.0/0\",\"action\":\"c\"}]",
            new TypeToken<List<L7SecurityRule>>() { }.getType());
        // Called on the service directly, with no answerer set up for the box.
        boxL7SecurityRuleService.importL7SecurityRule(box.getId(), imported);

        assertEquals(List.of("a", "b", "c"), rules(BoxL7SecurityRuleEntity::getAction));
        assertEquals(List.of(1, 2, 3), rules(BoxL7SecurityRuleEntity::getSeqNum));
        // "all" becomes protocol 0 of type inbuilt, each key resolves to its protocol's id, and
        // seqNums follow the list order.
        assertEquals(List.of(0L, custom.getId(), inbuilt.getId()), rules(BoxL7SecurityRuleEntity::getProtocol));
        assertEquals(List.of("inbuilt", "custom", "inbuilt"), rules(BoxL7SecurityRuleEntity::getType));
        assertEquals("10.0.0.0/8", rules(BoxL7SecurityRuleEntity::getSrcCidr).get(0));
    }

    @Test
    void aBoxOlderThan430GetsTheBareListOnItsOwnQueue() throws Exception {
        // Replacing the field makes this request and the helpers act on the 4.2.9 box.
        box = box("4.2.9", 0);
        CompletableFuture<JsonElement> answer = answer(box.getSerialNumber() + "_sync_l7_security_rule", true);
        mockMvc.perform(post("/user/boxes/" + box.getId() + "/l7_security_rule").contentType(MediaType.APPLICATION_JSON)
            .content("{\"protocol\":0,\"action\":\"a\"}")).andExpect(status().isOk());

        // Here the box gets a bare JSON array of rules, not an object with type and data.
        assertEquals(List.of("all"), applications(received(answer)));
    }

    @Test
    void aFailedReplyGives400() throws Exception {
        // The answerer replies {"success":false}.
        CompletableFuture<JsonElement> answer = answer(box.getSerialNumber() + "_dpi", false);
        mockMvc.perform(post("/user/boxes/" + box.getId() + "/l7_security_rule").contentType(MediaType.APPLICATION_JSON)
                .content("{\"protocol\":0,\"action\":\"a\"}"))
            .andExpect(status().isBadRequest())
            .andExpect(content().string("BOX_L7_SECURITY_RULE_SYNC_FAIL"));
        // Waits for the answerer, failing the test if the box never received a message.
        received(answer);
    }

    @Test
    void anUnknownBoxOrAnotherBoxsRuleGives404() throws Exception {
        // The rule belongs to the setUp box.
        long rule = rules("a").get(0).getId();
        String body = "{\"protocol\":0,\"action\":\"a\"}";
        for (MockHttpServletRequestBuilder request : List.of(post("/user/boxes/0/l7_security_rule"),
            put("/user/boxes/0/l7_security_rule/" + rule), delete("/user/boxes/0/l7_security_rule/" + rule),
            put("/user/boxes/" + box("6.0.0", 0).getId() + "/l7_security_rule/" + rule))) {
            mockMvc.perform(request.contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(status().isNotFound())
                .andExpect(content().string("DEVICE_BOX_NOT_EXIST"));
        }
        // None of the rejected requests deleted the rule.
        assertTrue(boxL7SecurityRuleDao.findOne(rule) != null);
    }

    private JsonElement create(String action, Integer seqNum, long protocol) throws Exception {
        // A null seqNum concatenates as JSON null; the protocol goes in as a bare number.
        return send(post("/user/boxes/" + box.getId() + "/l7_security_rule"),
            "{\"protocol\":" + protocol + ",\"action\":\"" + action + "\",\"seqNum\":" + seqNum + "}");
    }

    /**
     * Sends the request, answers as the box on its "_dpi" queue and gives what the box received.
     */
    private JsonElement send(MockHttpServletRequestBuilder request, String body) throws Exception {
        // The queue is declared and its reader started before perform, because the request
        // completes only once the box replies, as the failed-reply status in aFailedReplyGives400
        // shows.
        CompletableFuture<JsonElement> answer = answer(box.getSerialNumber() + "_dpi", true);
        mockMvc.perform(request.contentType(MediaType.APPLICATION_JSON).content(body)).andExpect(status().isOk());
        return received(answer);
    }

    /**
     * Stores rules with these actions at seqNum 1, 2, ..., updated a minute ago.
     */
    private List<BoxL7SecurityRuleEntity> rules(String... actions) {
        // seqNums start at 1 whatever the box already holds, and the returned list is all of the
        // box's rules, not only these.
        for (int i = 0; i < actions.length; i++) {
            BoxL7SecurityRuleEntity rule = new BoxL7SecurityRuleEntity();
            rule.setBoxId(box.getId());
            rule.setProtocol(0L);
            rule.setType("inbuilt");
            rule.setAction(actions[i]);
            rule.setSeqNum(i + 1);
            rule.setUpdateTime(new Timestamp(System.currentTimeMillis() - 60000));
            boxL7SecurityRuleDao.saveOrUpdate(rule);
        }
        return boxL7SecurityRuleDao.findByBoxId(box.getId());
    }

    private <T> List<T> rules(Function<BoxL7SecurityRuleEntity, T> field) {
        // Reads again from the dao on each call, so assertions see the state after the latest
        // request.
        return boxL7SecurityRuleDao.findByBoxId(box.getId()).stream().map(field).toList();
    }

    private static List<String> applications(JsonElement messages) {
        // Expects each element to be an object with a string "application".
        return messages.getAsJsonArray().asList().stream()
            .map(message -> message.getAsJsonObject().get("application").getAsString()).toList();
    }
}
