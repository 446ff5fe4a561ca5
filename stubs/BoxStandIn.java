/*
 * A plain stand-in for a network box, not the box's own software: for trying the back end
 * without a device. It answers on RabbitMQ for the serial numbers it is started with, on
 * "<serial>_dpi" and "<serial>_sync_l7_security_rule", prints each message it receives, and
 * replies {"success":true} as text, or {"success":false} when it cannot read the message.
 */
import com.google.gson.Gson;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.Delivery;
import com.velraFen.model.CommonMessage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class BoxStandIn {

    public static void main(String[] serials) throws Exception {
        // The client's defaults: RabbitMQ on localhost:5672, guest/guest.
        Channel channel = new ConnectionFactory().newConnection().createChannel();
        for (String serial : serials) {
            for (String queue : new String[] {serial + "_dpi", serial + "_sync_l7_security_rule"}) {
                channel.queueDeclare(queue, false, false, true, null);
                channel.basicConsume(queue, true, (tag, delivery) -> answer(channel, serial, queue, delivery), tag -> {
                });
            }
        }
        System.out.println("Box stand-in answering for " + String.join(", ", serials));
    }

    /**
     * Reads the message as the back end's RabbitTemplate sends it, Java-serialized, and replies
     * to its reply-to address with its correlation id.
     */
    private static void answer(Channel channel, String serial, String queue, Delivery delivery) throws IOException {
        boolean success;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(delivery.getBody()))) {
            Object message = in.readObject();
            System.out.println(serial + " " + queue + ": " + new Gson().toJson(message));
            success = message instanceof CommonMessage || message instanceof List;
        } catch (IOException | ClassNotFoundException e) {
            System.out.println(serial + " " + queue + ": cannot read the message: " + e);
            success = false;
        }
        AMQP.BasicProperties reply = new AMQP.BasicProperties.Builder()
            .contentType("text/plain")
            .correlationId(delivery.getProperties().getCorrelationId())
            .build();
        channel.basicPublish("", delivery.getProperties().getReplyTo(), reply,
            ("{\"success\":" + success + "}").getBytes(StandardCharsets.UTF_8));
    }
}
