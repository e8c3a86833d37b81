/*
 * Stand-in for the native classifier library "antispam-sms" that
 * cn.am321.android.am321.filter.Classify loads with System.loadLibrary.
 *
 * Model file (assets/db.enc): UTF-8 text, one rule per line,
 * "<int weight><TAB><keyword>"; lines starting with '#' are comments.
 * doVerify(text) is the sum of the weights of the rules whose keyword occurs
 * in text (score > 0 means spam). initFilter returns false when the file can't
 * be read or holds no rule; destroyFilter frees the model. One model per process.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

struct rule { int weight; char *keyword; };

static struct rule *rules;
static int count;

JNIEXPORT void JNICALL
Java_cn_am321_android_am321_filter_Classify_destroyFilter(JNIEnv *env, jobject thiz)
{
	int i;
	for (i = 0; i < count; i++)
		free(rules[i].keyword);
	free(rules);
	rules = NULL;
	count = 0;
}

JNIEXPORT jboolean JNICALL
Java_cn_am321_android_am321_filter_Classify_initFilter(JNIEnv *env, jobject thiz, jstring path, jint method)
{
	char line[1024], *tab;
	const char *p;
	FILE *f;

	Java_cn_am321_android_am321_filter_Classify_destroyFilter(env, thiz);
	if (path == NULL)
		return JNI_FALSE;
	p = (*env)->GetStringUTFChars(env, path, NULL);
	f = fopen(p, "r");
	(*env)->ReleaseStringUTFChars(env, path, p);
	if (f == NULL)
		return JNI_FALSE;
	while (fgets(line, sizeof line, f) != NULL) {
		line[strcspn(line, "\r\n")] = '\0';
		tab = strchr(line, '\t');
		if (line[0] == '#' || tab == NULL || tab[1] == '\0')
			continue;
		rules = realloc(rules, (count + 1) * sizeof *rules);
		rules[count].weight = atoi(line);
		rules[count].keyword = strdup(tab + 1);
		count++;
	}
	fclose(f);
	return count > 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL
Java_cn_am321_android_am321_filter_Classify_doVerify(JNIEnv *env, jobject thiz, jstring text)
{
	const char *s;
	int i, score = 0;

	if (text == NULL)
		return 0;
	s = (*env)->GetStringUTFChars(env, text, NULL);
	for (i = 0; i < count; i++)
		if (strstr(s, rules[i].keyword) != NULL)
			score += rules[i].weight;
	(*env)->ReleaseStringUTFChars(env, text, s);
	return score;
}
