/*
 * Parses one NMEA-style sentence as soon as it is constructed. It checks the two-digit XOR
 * checksum after '*', strips that checksum, splits the body on commas, and reads longitude and
 * latitude from the third-to-last and second-to-last fields. valid ends up true only when the
 * checksum matches and the field checks pass, and callers read the results through the getters.
 */
package com.baidu.location.netinfo;

import java.util.List;

class NmeaSentence {
    private double latitude = 0;
    private double longitude = 0;
    private boolean parsed = false;
    private String sentence = "";
    private boolean valid = false;

    public NmeaSentence(List list, String first, String second, String nmea) {
        super();
        this.sentence = nmea;
        this.parse();
    }

    private void parse() {
        if(this.verifyChecksum(this.sentence)) {
            // Drops the '*' and the two hex digits, so "$AB,1,2*5F" becomes "$AB,1,2".
            String body = this.sentence.substring(0, this.sentence.length() - 3);
            int count = 0;
            int index;
            // The character 44 is ','. Using count + 1 as the split limit keeps trailing empty
            // fields, so parts.length is always the comma count plus one.
            for(index = 0; index < body.length(); ++index) {
                if(body.charAt(index) == 44) {
                    ++count;
                }
            }

            String[] parts = body.split(",", count + 1);
            // This needs at least six fields, with the third field and the last three all
            // non-empty. For "...,x,113.9,22.5,A" the code gives longitude 113.9 and latitude
            // 22.5.
            if(parts.length >= 6 && !parts[2].equals("") && !parts[parts.length - 3].equals("") && !parts[parts.length - 2].equals("") && !parts[parts.length - 1].equals("")) {
                // If a number fails to parse, that coordinate keeps its earlier value, which
                // starts at 0, and parsed is still set afterwards.
                try {
                    this.longitude = Double.valueOf(parts[parts.length - 3]);
                    this.latitude = Double.valueOf(parts[parts.length - 2]);
                }
                catch(Exception e) {
                }

                this.parsed = true;
            }
        }

        this.valid = this.parsed;
    }

    private boolean verifyChecksum(String nmea) {
        boolean result = true;
        int checksumLength = 2;
        if(nmea != null) {
            // Null input, or a sentence of eight characters or fewer, is rejected before any
            // checksum is computed.
            if(nmea.length() <= 8) {
                result = false;
            }
            else {
                // XOR of the characters between the leading '$' and the '*'
                int position = 1;
                int checksum = 0;
                // The loop stops before the last three characters, so the '*' and the checksum
                // digits are excluded from the XOR.
                while(position < nmea.length() - 3) {
                    checksum ^= nmea.charAt(position);
                    ++position;
                }

                // The checksum is formatted as lowercase hex and compared ignoring case, so a
                // checksum of 0x5f ("5f") matches a trailing "5F".
                if(!String.format("%02x", checksum).equalsIgnoreCase(nmea.substring(nmea.length() - checksumLength, nmea.length()))) {

                    result = false;
                }
            }
        }
        else {
            result = false;
        }

        return result;
    }
    
    public static String lastSentence=null;
    
    public double getLatitude() {
        return this.latitude;
    }
    
    public double getLongitude() {
        return this.longitude;
    }
    
    public boolean isValid() {
        return this.valid;
    }
    
    public int quality = 0;
}
