/*
 * Holds a tree of string constants, each produced by passing two byte arrays to
 * StringDecoder.decode when its enclosing interface is initialized. The top level has three fields
 * and eight nested section interfaces. Seven of the sections pair an encodedText1 field with an
 * inner entries interface, while EncodedSectionH holds three fields directly. Each nested
 * interface is a separate type, so reading one section's field runs only that interface's decode
 * calls.
 */
package unnamed;

/**
 * Every field of an interface is implicitly public, static and final. Each initializer here is a
 * method call rather than a constant expression, so these fields are not compile-time constants:
 * callers read them at run time instead of inlining the value, and they cannot be used as switch
 * case labels or annotation values.
 */
public interface EncodedStringConstants {
    /**
     * The two arrays are passed in this order, and each call creates new array instances. The
     * arrays are not stored in any field, so nothing here keeps them after the call returns.
     */
    String encodedText1 = StringDecoder.decode(new byte[]{

    }, new byte[]{

    });

    /**
     * Initializers in an interface run in textual order, so when the outer interface is first
     * initialized, decode is called for encodedText1, then this field, then encodedText3.
     */
    String encodedText2 = StringDecoder.decode(new byte[]{
    }, new byte[]{
    });

    /**
     * If decode throws for any of these three fields, initialization of EncodedStringConstants
     * fails with ExceptionInInitializerError. Every later access to its fields then raises
     * NoClassDefFoundError, so one failing entry makes the whole top level unusable.
     */
    String encodedText3 = StringDecoder.decode(new byte[]{
    }, new byte[]{
    });

    /**
     * A nested interface is initialized separately from its enclosing one. Reading
     * EncodedSectionA.encodedText1 does not run the three top-level decode calls, and it does not
     * initialize EncodedEntriesA.
     */
    interface EncodedSectionA {
        String encodedText1 = StringDecoder.decode(new byte[]{
        }, new byte[]{
        });

        /**
         * EncodedEntriesA is its own initialization unit, so its two decode calls run when it is
         * first initialized, typically on the first read of a field such as
         * EncodedSectionA.EncodedEntriesA.encodedText2.
         */
        interface EncodedEntriesA {
            String encodedText1 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText2 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });
        }
    }

    interface EncodedSectionB {
        String encodedText1 = StringDecoder.decode(new byte[]{
        }, new byte[]{
        });

        /**
         * Field names restart at encodedText1 in every interface, so the same simple name refers
         * to different strings depending on the qualifying path. Statically importing that name
         * from two of these interfaces makes any unqualified use ambiguous.
         */
        interface EncodedEntriesB {
            String encodedText1 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText2 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText3 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });
        }
    }

    interface EncodedSectionC {
        String encodedText1 = StringDecoder.decode(new byte[]{
        }, new byte[]{
        });

        interface EncodedEntriesC {
            String encodedText1 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText2 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText3 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });
        }
    }

    interface EncodedSectionD {
        String encodedText1 = StringDecoder.decode(new byte[]{
        }, new byte[]{
        });

        /**
         * EncodedEntriesD declares eight fields, which are decoded in order from encodedText1
         * through encodedText8 when it is initialized.
         */
        interface EncodedEntriesD {
            String encodedText1 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText2 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText3 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText4 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText5 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText6 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText7 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText8 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });
        }
    }

    interface EncodedSectionE {
        String encodedText1 = StringDecoder.decode(new byte[]{
        }, new byte[]{
        });

        interface EncodedEntriesE {
            String encodedText1 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });
        }
    }

    interface EncodedSectionF {
        String encodedText1 = StringDecoder.decode(new byte[]{
        }, new byte[]{
        });

        /**
         * With fifty-four fields, EncodedEntriesF is the largest group. All of its decode calls
         * run during that interface's initialization, so the first read of any one field pays for
         * decoding all fifty-four.
         */
        interface EncodedEntriesF {
            String encodedText1 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText2 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText3 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText4 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText5 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText6 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText7 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText8 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText9 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText10 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText11 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText12 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText13 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText14 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText15 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText16 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText17 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText18 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText19 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText20 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText21 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText22 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText23 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText24 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText25 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText26 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText27 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText28 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText29 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText30 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText31 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText32 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText33 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText34 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText35 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText36 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText37 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText38 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText39 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText40 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText41 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText42 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText43 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText44 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText45 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText46 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText47 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText48 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText49 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText50 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText51 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText52 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText53 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            /**
             * A new entry here is declared the same way, with its two arrays. Because callers do
             * not inline these values, changing an entry's bytes takes effect in already compiled
             * callers without recompiling them.
             */
            String encodedText54 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });
        }
    }

    interface EncodedSectionG {
        String encodedText1 = StringDecoder.decode(new byte[]{
        }, new byte[]{
        });

        interface EncodedEntriesG {
            String encodedText1 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText2 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText3 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });

            String encodedText4 = StringDecoder.decode(new byte[]{
            }, new byte[]{
            });
        }
    }

    /**
     * Unlike the other seven sections, EncodedSectionH has no inner entries interface and holds
     * its three fields directly, so reading any one of them decodes all three.
     */
    interface EncodedSectionH {
        String encodedText1 = StringDecoder.decode(new byte[]{
        }, new byte[]{
        });

        String encodedText2 = StringDecoder.decode(new byte[]{
        }, new byte[]{
        });

        String encodedText3 = StringDecoder.decode(new byte[]{
        }, new byte[]{
        });
    }
}
