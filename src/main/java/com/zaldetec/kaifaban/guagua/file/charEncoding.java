/*
 * Guesses the character set of a byte array. getCharsetFor decodes at most the first 100 bytes as
 * UTF-8, UTF-16BE and UTF-16LE with convertToString. It then tries, in order, a byte order mark,
 * an encoding named in an XML declaration, known XML/XMP prefixes, and finally a list of charsets
 * that encodingIsCorrect tests against the whole array. The static hasErrors flag is reset on each
 * call and set when the chosen charset fails strict decoding of all the data, so it must be read
 * right after the call, and concurrent callers share it.
 */
package com.zaldetec.kaifaban.guagua.file;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

public class charEncoding {
    /**
     * The final fallback list only returns a charset whose check passed, so it never leaves this
     * true.
     */
    public static boolean hasErrors = false;

    public static String getCharsetFor(byte[] data) {
        hasErrors = false;
        int size = data.length;
        // Only the sample is used for sniffing; every validity check still decodes the full array.
        if (size > 100) {
            size = 100;
        }
        byte[] sData = new byte[size];
        System.arraycopy(data, 0, sData, 0, size);
        String first = convertToString(sData, Charset.forName("UTF-8"));
        String second = convertToString(sData, Charset.forName("UTF-16BE"));
        String third = convertToString(sData, Charset.forName("UTF-16LE"));
        // Empty input is reported as UTF-8.
        if (data.length < 1) return "UTF-8";
        if (size >= 3) {
            // Signed values of EF BB BF, FE FF and FF FE; a BOM fixes the charset even if the rest
            // fails to decode, which then only sets hasErrors. The size >= 3 guard means a 2-byte
            // input holding just a UTF-16 BOM is not matched here.
            if (sData[0] == -17 && sData[1] == -69 && sData[2] == -65) {
                hasErrors = false;//可以确定这是utf-8允许识别
                if (!encodingIsCorrect(data, "UTF-8")) {
                    hasErrors = true;
                }
                return "UTF-8";
            } else if (sData[0] == -2 && sData[1] == -1) {
                hasErrors = false;//可以确定这是utf-16be允许识别
                if (!encodingIsCorrect(data, "UTF-16BE")) {
                    hasErrors = true;
                }
                return "UTF-16BE";
            } else if (sData[0] == -1 && sData[1] == -2) {
                hasErrors = false;//可以确定这是utf-16le允许识别
                if (!encodingIsCorrect(data, "UTF-16LE")) {
                    hasErrors = true;
                }
                return "UTF-16LE";
            }
        }
        String headerStr = "";
        if (first.startsWith("<?xml ")) {
            headerStr = first;
        } else if (second.startsWith("<?xml ")) {
            headerStr = second;
        } else if (third.startsWith("<?xml ")) {
            headerStr = third;
        }
        if (!headerStr.equals("")) {
            headerStr = headerStr.toLowerCase();
            // Takes the text between the first pair of double quotes after "encoding": <?xml
            // version="1.0" encoding="gbk"?> yields gbk, while a single-quoted or unquoted value
            // leaves headerStr empty.
            if (headerStr.indexOf("encoding") > 0) {
                int start = headerStr.indexOf("\"", headerStr.indexOf("encoding")) + 1;
                int end = headerStr.indexOf("\"", start);
                if (end > start && end > 0 && start > 0) {
                    headerStr = headerStr.substring(start, end);
                } else {
                    headerStr = "";
                }
            } else {
                headerStr = "";
            }
        }
        boolean xml = false;
        if (!headerStr.equals("")) {
            xml = true;
            try {
                // An unknown or unsupported name throws and is ignored, so control falls through
                // to the prefix checks with xml still true.
                Charset headerCharset = Charset.forName(headerStr);
                hasErrors = false;//可以识别xml头声明的编码
                if (!encodingIsCorrect(data, headerCharset.name())) {
                    hasErrors = true;
                }
                return headerCharset.name();
            } catch (Exception e) {
            }
        }
        // xml is true here only when the declaration named a charset Java could not load, and in
        // that case hasErrors is reported true whatever the decode check says.
        if (first.startsWith("<!DOCTYPE HTML")) {
            hasErrors = xml;
            if (!encodingIsCorrect(data, "UTF-8")) {
                hasErrors = true;
            }
            return "UTF-8";
        } else if (first.startsWith("<?xpacket ")) {
            hasErrors = xml;
            if (!encodingIsCorrect(data, "UTF-8")) {
                hasErrors = true;
            }
            return "UTF-8";
        } else if (first.startsWith("<x:xmpmeta ")) {
            hasErrors = xml;
            if (!encodingIsCorrect(data, "UTF-8")) {
                hasErrors = true;
            }
            return "UTF-8";
        } else if (second.startsWith("<?xpacket ")) {
            hasErrors = xml;
            if (!encodingIsCorrect(data, "UTF-16BE")) {
                hasErrors = true;
            }
            return "UTF-16BE";
        } else if (second.startsWith("<x:xmpmeta ")) {
            hasErrors = xml;
            if (!encodingIsCorrect(data, "UTF-16BE")) {
                hasErrors = true;
            }
            return "UTF-16BE";
        } else if (third.startsWith("<?xpacket ")) {
            hasErrors = xml;
            if (!encodingIsCorrect(data, "UTF-16LE")) {
                hasErrors = true;
            }
            return "UTF-16LE";
        } else if (third.startsWith("<x:xmpmeta ")) {
            hasErrors = xml;
            if (!encodingIsCorrect(data, "UTF-16LE")) {
                hasErrors = true;
            }
            return "UTF-16LE";
        }
        // Candidates are tried strictly in this order and the first that decodes the whole array
        // wins; ISO-8859-1 maps every byte value to a character, so that last check accepts any
        // data.
        if (encodingIsCorrect(data, "UTF-8")) {
            return "UTF-8";
        }
        if (encodingIsCorrect(data, "GBK")) {
            return "GBK";
        }
        if (encodingIsCorrect(data, "gb2312")) {
            return "gb2312";
        }
        if (encodingIsCorrect(data, "UTF-16LE")) {
            return "UTF-16LE";
        }
        if (encodingIsCorrect(data, "UTF-16BE")) {
            return "UTF-16BE";
        }
        if (encodingIsCorrect(data, "ISO-8859-1")) {
            return "ISO-8859-1";
        }
        return null;
    }

    public static String convertToString(byte[] data, Charset charset) {
        String nativeStr;
        nativeStr = new String(data, charset);
        // Removes the first decoded character when the bytes begin with a BOM, so the prefix tests
        // see the text itself; more than two bytes are required, so a lone 2-byte BOM is kept.
        if (data.length > 2 && nativeStr.length() > 1) {
            if (data[0] == -17 && data[1] == -69 && data[2] == -65) {
                nativeStr = nativeStr.substring(1);
            } else if (data[0] == -2 && data[1] == -1) {
                nativeStr = nativeStr.substring(1);
            } else if (data[0] == -1 && data[1] == -2) {
                nativeStr = nativeStr.substring(1);
            }
        }
        return nativeStr;
    }

    /**
     * A fresh CharsetDecoder reports malformed or unmappable input by throwing, unlike new String,
     * which substitutes characters; any exception, including an unknown charset name, yields
     * false.
     */
    public static boolean encodingIsCorrect(byte[] data, String charsetName) {
        try {
            Charset cs = Charset.forName(charsetName);
            CharsetDecoder cd = cs.newDecoder();
            cd.decode(ByteBuffer.wrap(data));
            return true;
        } catch (Exception e) {
        }
        return false;
    }
    /*
BOM  	    Encoding
00 00 FF FE 	UCS-4, big endian (1234 order)
FF FE 00 00 	UCS-4, little endian (4321 order)
00 00 FE FF 	UCS-4, unusual octet order (2143)
FE FF 00 00 	UCS-4, unusual octet order (3412)
FE FF       	UTF-16, big endian
FF FE       	UTF-16, little endian
EF BB BF    	UTF-8
        */
}
