/*
 * Gives the integration tests stored boxes and a way to play a box on RabbitMQ. box saves a box
 * with a random serial, which keeps queue names apart between boxes. answer listens on one of
 * those queues on another thread, replies as the box would and hands back what it read, and
 * received then waits for that result. A test calls answer before the request that sends to the
 * box, and received after it.
 */
package com.velraFen;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.velraFen.server.dao.DeviceBoxDao;
import com.velraFen.server.entity.DeviceBoxEntity;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageBuilder;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.transaction.annotation.Transactional;

/**
 * The whole program against the real MariaDB and RabbitMQ. Each test runs in a transaction that
 * is rolled back, so the scheduled tasks never see its boxes; a test answers for a box itself.
 */
@SpringBootTest
@AutoConfigureMockMvc
@Transactional
public abstract class BoxTestSupport {

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected DeviceBoxDao deviceBoxDao;

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private AmqpAdmin amqpAdmin;

    protected DeviceBoxEntity box(String softwareVersion, int needSync) {
        DeviceBoxEntity box = new DeviceBoxEntity();
        // Every box is given user id 1.
        box.setUserId(1L);
        box.setSerialNumber("T" + UUID.randomUUID());
        box.setSoftwareVersion(softwareVersion);
        box.setNeedSync(needSync);
        deviceBoxDao.saveOrUpdate(box);
        return box;
    }

    /**
     * Answers the next message on the queue, as a box would, with {"success":success}; completes
     * with the message received, as JSON.
     */
    protected CompletableFuture<JsonElement> answer(String queue, boolean success) {
        // The queue is not durable, not exclusive and auto-deleted, and it is declared here,
        // before the future starts, so it exists when the request is sent.
        amqpAdmin.declareQueue(new Queue(queue, false, false, true));
        return CompletableFuture.supplyAsync(() -> {
            // Gives null after 10 seconds with no message; the null then fails inside the try and
            // completes the future with an IllegalStateException.
            Message message = rabbitTemplate.receive(queue, 10000);
            amqpAdmin.deleteQueue(queue);
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(message.getBody()))) {
                // Replies through the default exchange "" straight to the reply-to queue, with the
                // request's correlation id so the waiting sender matches the reply.
                rabbitTemplate.send("", message.getMessageProperties().getReplyTo(),
                    MessageBuilder.withBody(("{\"success\":" + success + "}").getBytes())
                        .setContentType("text/plain")
                        .setCorrelationId(message.getMessageProperties().getCorrelationId())
                        .build());
                // The body is a Java-serialized object, which Gson turns into the JSON tree the
                // tests inspect.
                return new Gson().toJsonTree(in.readObject());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    protected static JsonElement received(CompletableFuture<JsonElement> answer) throws Exception {
        // 15 seconds is longer than the receive's 10, so a missing message shows up as the
        // answerer's error, not as a timeout.
        return answer.get(15, TimeUnit.SECONDS);
    }
}
