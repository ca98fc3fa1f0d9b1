package com.LORSAVAN.utils;

import java.nio.charset.StandardCharsets;

public class CodeEncryption {

    private static final String CVARS = "+CVars=";

    // 游戏读取的UserCustom.ini中+CVars=的值：每个字节异或0x79，写成两位大写十六进制；其他行不变
    public static String encrypt(String code) {
        StringBuilder out = new StringBuilder();
        String[] lines = code.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                out.append('\n');
            }
            String line = lines[i];
            if (!line.startsWith(CVARS)) {
                out.append(line);
                continue;
            }
            out.append(CVARS);
            for (byte b : line.substring(CVARS.length()).getBytes(StandardCharsets.UTF_8)) {
                out.append(String.format("%02X", (b ^ 0x79) & 0xFF));
            }
        }
        return out.toString();
    }
}
