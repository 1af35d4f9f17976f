/*
 * Ten package-private static methods each build a String by passing a fixed int array and an int
 * argument to StringDecoder.decode. Nothing is cached or shared between them, so every call
 * decodes again and returns a fresh result. Callers in the same package pick a value by method
 * name alone.
 */
package com.up.ads.ids;

class ErrorKeys {
    /**
     * Every accessor has this same shape: the array and the second argument go unchanged to
     * StringDecoder.decode, whose code alone defines the resulting text.
     */
    static String getErrorKey1() { return StringDecoder.decode(new int[]{39998864 ,68025555 ,30843297 ,54098776 ,73276696 ,155525 ,6932222 ,84268880 }, 451);}
    static String getErrorKey2() { return StringDecoder.decode(new int[]{13796690 ,47821116 ,52084388 ,55816696 ,55538936 ,33256690 }, 322);}
    static String getErrorKey3() { return StringDecoder.decode(new int[]{83879855 ,85097483 ,38757616 ,75003201 ,89895345 ,9017560 ,34171084 ,2011073 ,12452158 ,2434312 }, 195);}
    static String getErrorKey4() { return StringDecoder.decode(new int[]{2481095 ,32071076 ,68269711 ,39551065 ,49671068 }, 443);}
    static String getErrorKey5() { return StringDecoder.decode(new int[]{51868680 ,78317588 ,2199630 ,5446270 ,43649504 }, 253);}
    static String getErrorKey6() { return StringDecoder.decode(new int[]{59197497 ,55008552 ,3383252 }, 153);}
    static String getErrorKey7() { return StringDecoder.decode(new int[]{16108680 ,91802230 ,64074404 ,95282228 ,50045225 ,60896390 ,83844412 ,96813303 ,41107770 ,63543348 }, 50);}
    static String getErrorKey8() { return StringDecoder.decode(new int[]{23157665 ,86218624 ,32456414 ,84054348 ,6763285 ,58579621 ,18087616 ,9547469 ,63544276 ,98714320 ,23341084 ,35256438 ,2708632 ,16633234 }, 547);}
    static String getErrorKey9() { return StringDecoder.decode(new int[]{39682076 ,45771095 ,61742190 ,1161115 ,87939900 ,33964428 ,32786570 ,67783354 ,1904404 ,88775570 ,89324244 }, 29);}
    static String getErrorKey10() { return StringDecoder.decode(new int[]{95973189 ,58924380 ,73533285 ,97858896 ,79459963 ,90981103 ,12432122 }, 244);}
}
