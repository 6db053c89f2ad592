/*
 * Starts the Spring Boot service.
 */
package com.syviren.tms;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Scanning from com.syviren takes in beans outside the tms package, such as ConsumerNode, and
 * MapperScan registers the interfaces of both dao packages.
 */
@SpringBootApplication(scanBasePackages = "com.syviren")
@MapperScan({"com.syviren.dao", "com.syviren.tms.dao"})
public class TmsApplication {

    public static void main(String[] args) {
        SpringApplication.run(TmsApplication.class, args);
    }
}
