package com.lanbelia.app58_aat.data;

import java.util.ArrayList;

/**
 * Videos in the order they were read.
 */
public class JVideos extends ArrayList<JVideo>
{
	// Un nombre por vídeo, en el orden de la lista
	public String[] toStringArray()
	{
		String[] nombres=new String[size()];
		for(int i=0;i<size();i++)
			nombres[i]=get(i).toString();
		return nombres;
	}
}
