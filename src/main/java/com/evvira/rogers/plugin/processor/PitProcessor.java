/*
 * An annotation processor that generates subclasses of each class marked with PitAnnotation,
 * placed in the package named by the annotation. The number of numbered subclasses comes from the
 * countProcess compiler option read in init, and one extra subclass ending in UI is added. If the
 * class name contains PluginPitProvider, each generated subclass gets a static AUTHORITY passed to
 * super. If it contains ProcessPitProvider, each generated subclass is empty. Any validation or
 * generation failure is reported as a compiler error and then rethrown as a RuntimeException.
 */
package com.evvira.rogers.plugin.processor;

import com.evvira.rogers.plugin.ant.PitAnnotation;
import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.FieldSpec;
import com.squareup.javapoet.JavaFile;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.TypeName;
import com.squareup.javapoet.TypeSpec;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.ElementFilter;
import javax.lang.model.util.Elements;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes({ "com.evvira.rogers.plugin.ant.PitAnnotation" })
public class PitProcessor extends AbstractProcessor {
    private Filer mFiler;
    private Elements mElementUtil;
    // Stays 0 unless countProcess is set, and then only the UI variant is generated.
    private int mProcessCount = 0;

    @Override
    public boolean process(Set<? extends TypeElement> annotations,
        RoundEnvironment roundEnv) {
        // typesIn keeps only type elements, so annotated elements that are not types are skipped
        // here without any error.
        Set<TypeElement> typeElements = ElementFilter.typesIn(roundEnv.getElementsAnnotatedWith(PitAnnotation.class));
        if (typeElements == null || typeElements.isEmpty()) {
            // Returning false leaves the annotation unclaimed. This also covers later rounds that
            // contain no newly annotated types.
            return false;
        }
        for (TypeElement typeElement : typeElements) {
            try {
                System.out.print("QualifiedName ----->"
                    + typeElement.getQualifiedName() + "  process cnt ----->" + mProcessCount);
                generateAnnotationCode(typeElement);
            } catch (Exception e) {
                // Any exception, including an IOException from the Filer, becomes a compile error
                // attached to the annotated type.
                reportErrorAndAbort(e.getMessage(), typeElement);
            }
        }
        return true;
    }

    private void reportErrorAndAbort(String info, Element typeElement) {
        processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, info, typeElement);
        // The throw ends processing, so no code after a call to this method runs.
        throw new RuntimeException(info);
    }

    // Returns true only for a class whose annotation has a non-empty packageName made of letters
    // and dots. Every failing case throws inside reportErrorAndAbort.
    private boolean verifyTypeElement(TypeElement typeElement) {
        PitAnnotation pitAnnotation = typeElement.getAnnotation(PitAnnotation.class);
        if (pitAnnotation == null) {
            reportErrorAndAbort("checkTypeElement pitAnnotation is null", typeElement);
        }
        String packageName = pitAnnotation.packageName();
        if (packageName.isEmpty()) {
            reportErrorAndAbort("the packageName not specified", typeElement);
        } else {
            // Only letters and dots are accepted. "com.evvira.pit" passes, while "com.evvira.pit2" and
            // "com_evvira" are rejected.
            Pattern pattern = Pattern.compile("[A-Za-z.]+");
            Matcher matcher = pattern.matcher(packageName);
            if (!matcher.matches()) {
                reportErrorAndAbort("illegal packageName: " + packageName, typeElement);
            } else if (typeElement.getKind() == ElementKind.CLASS) {
                return true;
            }
        }
        // Reached when the package name is valid but the element is not a class, such as an
        // interface or an enum.
        if (typeElement.getKind() != ElementKind.CLASS) {
            reportErrorAndAbort("The annotation PitAnnotation only apply to class", typeElement);
        }
        return false;
    }

    /**
     * 生成代码
     *
     * @param typeElement 类信息
     */
    private void generateAnnotationCode(TypeElement typeElement) throws IOException {
        if (verifyTypeElement(typeElement)) {
            PitAnnotation pitAnnotation = typeElement.getAnnotation(PitAnnotation.class);
            String packageName = pitAnnotation.packageName();
            String pitName = pitAnnotation.pitName();
            String className = typeElement.getQualifiedName().toString(); //com.evvira.xxx.PluginPitProvider
            // Looks the type up again by its qualified name to get the element used as the
            // superclass of the generated classes.
            TypeElement superTypeElement = mElementUtil.getTypeElement(className);
            //生成指定数量的星环
            for (int pit = 0; pit < mProcessCount; pit++) {
                if (className.contains("PluginPitProvider")) {
                    // The index is appended to the name. With pitName "Pit" and a count of 2, this
                    // gives Pit0 and Pit1, with AUTHORITY suffixes "0" and "1".
                    generateProviderPit("" + pit, packageName, pitName + pit, superTypeElement);
                }
                if (className.contains("ProcessPitProvider")) {
                    generateProcessPit(packageName, pitName + pit, superTypeElement);
                }
            }
            //生成UI专用星环
            String hostAppPitName = pitName.substring(0, pitName.length() - 1) + "UI";
            if (className.contains("PluginPitProvider")) {
                // The UI provider uses the fixed AUTHORITY suffix "UIP" instead of an index.
                generateProviderPit("UIP", packageName, hostAppPitName, superTypeElement);
            }
            if (className.contains("ProcessPitProvider")) {
                generateProcessPit(packageName, hostAppPitName, superTypeElement);
            }
        } else {
            reportErrorAndAbort("the verifyTypeElement is failed", typeElement);
        }
    }

    /**
     * 生成继承注解类的进程坑位类
     */
    private void generateProcessPit(String packageName, String pitName, TypeElement superTypeElement) throws IOException {
        // The generated class has no members, so it relies on Java's default constructor, which
        // calls the superclass's no-argument constructor.
        TypeSpec classSpec = TypeSpec.classBuilder(pitName)
            .addModifiers(Modifier.PUBLIC)
            .superclass(ClassName.get(superTypeElement))
            .build();
        JavaFile.builder(packageName, classSpec)
            .build().writeTo(mFiler);
    }

    /**
     * 生成带AUTHORITY字段的Provider坑位类
     */
    private void generateProviderPit(String suffix, String packageName, String className, TypeElement superClass) throws IOException {
        // Produces AUTHORITY = AUTHORITY_PREFIX + "3" for suffix "3". AUTHORITY_PREFIX is not
        // declared in the generated class, so it has to be inherited from the superclass.
        FieldSpec authorityField =
            FieldSpec.builder(TypeName.get(String.class), "AUTHORITY")
                .addModifiers(Modifier.PUBLIC, Modifier.STATIC, Modifier.FINAL)
                .initializer("$N + $S", "AUTHORITY_PREFIX", suffix)
                .build();
        // The constructor passes the static AUTHORITY to super, so the superclass needs a
        // constructor that accepts a String.
        MethodSpec methodSpec = MethodSpec.constructorBuilder()
            .addModifiers(Modifier.PUBLIC)
            .addCode("super($N);\n", "AUTHORITY")
            .build();
        TypeSpec providerClass =
            TypeSpec.classBuilder(className)
                .addModifiers(Modifier.PUBLIC)
                .superclass(ClassName.get(superClass))
                .addField(authorityField)
                .addMethod(methodSpec)
                .build();
        // The source file is written under packageName, and the compiler processes it in a later
        // round.
        JavaFile javaFile = JavaFile.builder(packageName, providerClass).build();
        javaFile.writeTo(mFiler);
    }

    @Override
    public synchronized void init(ProcessingEnvironment processingEnv) {
        super.init(processingEnv);
        mFiler = processingEnv.getFiler();
        // 通过processingEnv获取Elements工具类实例
        mElementUtil = processingEnv.getElementUtils();
        Map<String, String> options = processingEnv.getOptions();
        if (options != null) {
            // Read from the compiler's -A options. For example, -AcountProcess=3 gives three
            // numbered classes per annotated type. A non-numeric value makes parseInt throw out of
            // init.
            String processCount = options.get("countProcess");
            if (processCount != null) {
                mProcessCount = Integer.parseInt(processCount);
            }
            System.out.print("mProcessCount =" + mProcessCount);
        }
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        // Declares support for the newest source level the running compiler offers, so newer
        // language levels do not cause an unsupported-version warning.
        return SourceVersion.latestSupported();
    }
}
