package com.bokecc.sskt.util;

import com.bokecc.sskt.bean.PingNetEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/* Stand-in for the CC classroom SDK's PingNet: runs the system ping against a host and keeps its round-trip time. */
public final class PingNet {
    private static final Pattern TIME = Pattern.compile("time=([0-9.]+) ?ms");

    private PingNet() {
    }

    /** Output goes to the entity's buffer; the last reply's time is set as "12.3ms", or stays null without a reply. */
    public static PingNetEntity ping(PingNetEntity entity) {
        String command = "ping -c " + entity.getPingCount() + " -w " + entity.getPingWtime() + " " + entity.getIp();
        try {
            Process process = Runtime.getRuntime().exec(command);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                entity.getResultBuffer().append(line).append('\n');
                Matcher matcher = TIME.matcher(line);
                if (matcher.find()) {
                    entity.setPingTime(matcher.group(1) + "ms");
                }
            }
            reader.close();
            process.waitFor();
        } catch (IOException e) {
            entity.getResultBuffer().append(e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return entity;
    }
}
