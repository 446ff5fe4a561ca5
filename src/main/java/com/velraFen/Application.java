package com.velraFen;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * Starts the back end. Sits in com.velraFen so that the scan covers the em controllers and
 * services as well as the server DAOs and entities; scheduling runs DpiProtocolTask.
 */
@SpringBootApplication
@EnableScheduling
public class Application {

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }
}
