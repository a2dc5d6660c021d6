package com.lanbelia.app58_aat.data;

import java.util.ArrayList;

/**
 * The exercise diary: one JVideosFecha per date, newest first.
 */
public class JVideosDiario extends ArrayList<JVideosFecha>
{
}
