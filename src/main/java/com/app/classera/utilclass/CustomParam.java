/*
 * Fixes at compile time which one of a list of school identifiers is selected, here CLASSERA.
 */
package com.app.classera.utilclass;

public class CustomParam {
    /**
     * Changing the selected school means editing this static final field, since nothing shown
     * assigns it elsewhere.
     */
    public final static SCHOOL school = SCHOOL.CLASSERA;

    /**
     * The trailing comma after the last constant is legal Java and adds no extra value.
     */
    public enum SCHOOL {
        AJIALONA, ASRARY, CLASSERA, DARALBARAA, EBNKHALDOONO,
        ALRESALA, TIS, ALBUSHRA, OLYAA, SHOAAALMAREFEH,
        ALFURQAN, ALSHAREQ, ALHUSSAN, RIYADH, AFAAQ,
        FOSHA, MUHAFAZA, ALAQSA, FERDOS, Hamra,
        TRANING, TALAEA, QURTBA, ELMWEMAN, ALWESAM,
        TAHTHEEB, JUS, HARVEST, AJYALMWAHEB, UNISCHOOLS,
        ITTHAD, CORNISH, NOORELEYMAN, TALEEMNWAE, AQEQ,
        HARMMAKY, MSHAAL, RIADSALHEEN, ANDALUS, ARABIA,
        TARBEAH, MOE, RADWA, DAHRAN, SFA,
        AIS, NOORALBAYAN, MOHAMMADALFATEH, PRINCETON, TAYBAH,
        EXCELENCE, RESALTALHUDA, HUDAPRIVATE, CIS, ALBAYAN,
        ALAKNAN, ADVANCE, TRAFA, MONOFIA, RIADQURAN,
        ALHIJAZ, Mawhiba, RwadAltalom, DARBAYAN, AlKharj,
        KNOWLEDGE, HALY, MANAR, CREATIVEINT, IMANSCHOOLS,

    }
}
